/*
 * Draws and drives the intro, the title or pause menu, and the save, load, restart, sound and
 * message screens. screenState picks the screen and cursor the highlighted option; both are
 * static, so other classes can open the menu, as PlayerController does. paint advances the intro
 * one step per call, so the loading order follows introTimer counting down, while onKeyEvent moves
 * the cursor through moveCursor and applies choices in handleFire. setScreen resets the cursor and
 * requests a redraw. The HelpMenu takes over drawing and keys while its menuActive flag is set,
 * and clearing active hands control back to the game.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// 菜单
public final class TitleScreen {
    /**
     * True while this menu owns the screen; cleared when a game starts, loads or resumes.
     */
    public static boolean active = false;
    /**
     * Index of the highlighted option on the current screen, kept within the count moveCursor uses
     * for that screen.
     */
    public static int cursor = 0;              

    /**
     * In MIDP constants, Font.getFont(0, 1, 8) is the system face, bold style, small size.
     */
    private Font font = Font.getFont( 0, 1, 8 );       

    /**
     * Falls by one per intro paint from 51: 51 to 46 show moveImage, 45 to 26 the logo, 25 waits
     * on the cover for a key, 24 to 1 load resources, 0 to -24 slide the title up, and -25 opens
     * the main menu.
     */
    public static int introTimer = 51;         // 开场动画计时
    /**
     * -2 is the intro, -3 the loading screen and 0 the main or pause menu; the case numbers in
     * paint, moveCursor and handleFire match.
     */
    public static int screenState = -2;           // 当前画面编号
    /**
     * Title list shown while no game has started; its order matches cursor values 0 to 4 in
     * handleFire.
     */
    public String[] mainMenuItems = {
    	    "\u5f00\u59cb\u6e38\u620f", // 开始游戏
    	    "\u8f7d  \u5165", // 载入
    	    "\u5173  \u4e8e", // 关于
    	    "\u8bbe  \u7f6e", // 设置
    	    "\u9000  \u51fa"  // 退出
    	};

    /**
     * Shown once a game has started; cursor values 0 to 6 in handleFire follow this order.
     */
    public String[] pauseMenuItems = {
    	    "\u8fd4\u56de\u6e38\u620f", //返回游戏
    	    "\u91cd\u65b0\u5f00\u59cb", //重新开始
    	    "\u4fdd  \u5b58", //保存
    	    "\u8f7d  \u5165", //载入
    	    "\u5173  \u4e8e", //关于
    	    "\u8bbe  \u7f6e", //设置
    	    "\u9000  \u51fa" //退出
    	};

    /**
     * Request for a full redraw: paint fills the background only when it is set and clears it at
     * the end, and every fire and cursor move sets it.
     */
    public boolean repaintNeeded = false;
    private Image coverImage;   // cover.png
    private Image logoImage;    // logoNew.png
    private Image titleImage;   // title.png
    /**
     * Public, and also handed to the HelpMenu.
     */
    public Image arrowLeftImage;  // arrow-l.png
    private Image arrowRightImage;// arrow-r.png
    public HelpMenu subMenu;
    
    public Image moveImage;       // yidong.png
    public TextPanel messages;
    public GameScreen controller;
    public SaveManager saveData;     // 存档

    /**
     * Marks the menu active with no game started, loads the intro and title images, and builds the
     * help menu with the left arrow, so that arrow must be loaded first.
     */
    public TitleScreen( TextPanel messages, GameScreen controller ) {
        this.controller = controller;
        this.messages = messages;
        
        active = true;
        GameData.gameStarted = false;
        saveData = new SaveManager();
        logoImage = GameData.loadImage( "/res/logoNew.png" );
        
        titleImage = GameData.loadImage( "/res/title/title.png" );
        arrowLeftImage = GameData.loadImage( "/res/title/arrow-l.png" );
        
        arrowRightImage = GameData.loadImage( "/res/title/arrow-r.png" );
        
        moveImage = GameData.loadImage( "/res/yidong.png" );
        coverImage = GameData.loadImage( "/res/cover.png" );
        
        subMenu = new HelpMenu( messages, controller, arrowLeftImage ); 
        
    }
    
    // 标题页和暂停模式都是通过这个制图
    public final void paint( Graphics g ) {

        // While the help menu is open it draws alone; this return skips the intro countdown and
        // leaves repaintNeeded as it was.
        if ( subMenu.menuActive ) {

            subMenu.render( g );
            return;
        }
        
        //主要用于处理玩家暂停时的游戏画面渲染
        if ( screenState > -2 && repaintNeeded && screenState != 8 ) {

            // The -2 intro and -3 loading screens never get this fill, and screen 8 is drawn over
            // whatever the previous frame left.
            g.setFont( font );
            g.setColor( 0x30, 0, 0 );
            g.fillRect( 0, 0, GameData.screenWidth, GameData.screenHeight );

            GameScreen.clearBottomPanel( g );
           
        }

        switch ( screenState ) {
        case -3:
        	//加载中
            g.drawString( "\u52a0\u8f7d\u4e2d.....", 30, 10, Graphics.TOP | Graphics.LEFT );
            break;

        case -2: // 开场动画与加载
            // Each step below keys on a single introTimer value, so each loading call runs once
            // per pass down the countdown.
            if ( introTimer > 45 ) {
                g.setColor( 255, 255, 255 );
                g.fillRect( 0, 0, GameData.screenWidth, GameData.screenHeight );
                g.drawImage( moveImage, GameData.screenWidth / 2, 50, Graphics.TOP | Graphics.HCENTER );
            } else if ( introTimer > 25 ) {
                g.setColor( 255, 255, 255 );
                g.fillRect( 0, 0, GameData.screenWidth, GameData.screenHeight );

                g.drawImage( logoImage, GameData.screenWidth / 2, GameData.screenHeight / 2 - 26, Graphics.TOP
                        | Graphics.HCENTER );
            }

            // Images for the game view load early, at 47, while moveImage is still on screen.
            if ( introTimer == 47 )
                controller.loadImages();

            // At 25 the countdown pauses on the cover until handleFire takes the timer to 24.
            if ( introTimer == 25 ) {
                g.drawImage( coverImage, 0, 0, 0 );

                g.setColor( 0, 0, 0 );
                g.drawString( "\u6309", 150, 72, Graphics.TOP | Graphics.HCENTER );
                g.drawString( "\u952e", 150, 102, Graphics.TOP | Graphics.HCENTER );
                g.drawString( "\u8fdb", 150, 117, Graphics.TOP | Graphics.HCENTER );
                g.drawString( "\u5165", 150, 132, Graphics.TOP | Graphics.HCENTER );

                g.setColor( 255, 70, 255 );
                g.drawString( "5", 150, 87, Graphics.TOP | Graphics.HCENTER );
            }

            if ( introTimer == 24 ) {
                GameData.randomRange( 0, 1 );
            }

            if ( introTimer < 25 ) {
                g.setColor( 48, 0, 0 );
                g.fillRect( 0, 0, GameData.screenWidth, GameData.screenHeight );

                GameScreen.clearBottomPanel( g );
                controller.drawScrollBars( g );

                if ( introTimer > 0 ) {
                    g.drawImage( titleImage, 88, 55, Graphics.TOP | Graphics.HCENTER );
                    g.setColor( 255, 255, 255 );
                    g.drawString( "\u52a0\u8f7d\u4e2d....", GameData.screenWidth / 2, 100, Graphics.TOP
                            | Graphics.HCENTER );
                    g.drawRect( 63, 120, 50, 5 );

                    // 分步加载资源
                    switch ( introTimer ) {
                    // The timer counts down, so these run in the order 24, 20, 12, 5: intro images
                    // dropped, then managers, fonts and finally the game itself.
                    case 5:
                        controller.initGame();
                        break;

                    case 12:
                        controller.initFonts();
                        break;

                    case 20:
                        controller.initManagers();
                        break;

                    case 24: // finalize
                        // Dropping the references lets the intro images be garbage-collected;
                        // titleImage and the arrows stay for the menus.
                        if ( coverImage != null ) {
                            coverImage = null;
                        }
                        if ( moveImage != null ) {
                            moveImage = null;

                        }
                        if ( logoImage != null ) {
                            logoImage = null;
                        }
                        GameData.pauseFrame();
                        break;
                    }

                    // Bar width grows as the timer falls: 50 - 24 * 2 = 2 pixels at 24 and 48 at
                    // 1, inside the 50-pixel outline.
                    g.fillRect( 63, 120, 50 - introTimer * 2, 5 );
                } else if ( introTimer <= 0 ) {
                    // Negative timer values lift the title from y 55 toward 31, next to the y 30
                    // used by the main menu.
                    g.drawImage( titleImage, 88, 55 + introTimer, Graphics.TOP | Graphics.HCENTER );
                }
            }

            // Skipping the decrement at 25 is what holds the cover until a key; at -25 the
            // countdown stops.
            if ( introTimer > -25 && introTimer != 25 ) {
                --introTimer;
            }

            // The decrement from -24 lands here in the same paint, so the menu is set up in that
            // call.
            if ( introTimer == -25 ) {
                setScreen( 0 );
            }
            
            break;

        case 0: // 主选项菜单
            controller.drawScrollBars( g );
            g.setColor( 0, 0, 0 );
            // gameStarted selects the 7-item pause list over the 5-item title list. moveCursor
            // uses the same counts.
            if (GameData.gameStarted == false ) {

                g.drawImage( titleImage, 88, 30, Graphics.TOP | Graphics.HCENTER );
                for ( int i = 0; i < mainMenuItems.length; ++i ) {

                    if ( i == cursor )
                        g.setColor( 116, 6, 6 );
                    else
                        g.setColor( 86, 80, 58 );
                    g.drawString( mainMenuItems[i], 88, 90 + i * 17, Graphics.TOP
                            | Graphics.HCENTER );
                    // The arrows sit at x 35 and 130 beside the row at 90 + cursor * 17, for
                    // example y 124 for cursor 2.
                    g.drawImage( arrowLeftImage, 35, 90 + cursor * 17, Graphics.TOP | Graphics.LEFT );
                    g.drawImage( arrowRightImage, 130, 90 + cursor * 17, Graphics.TOP
                            | Graphics.LEFT );
                }

            } else {

                for ( int i = 0; i < pauseMenuItems.length; ++i ) {

                    if ( i == cursor ) {
                        g.setColor( 116, 6, 6 );
                    } else {
                        g.setColor( 86, 80, 58 );
                    }
                    // The pause list has no title image, so it starts higher at y 63; cursor 6
                    // puts the arrows at 63 + 102 = 165.
                    g.drawString( pauseMenuItems[i], 88, 63 + i * 17, Graphics.TOP
                            | Graphics.HCENTER );
                    g.drawImage( arrowLeftImage, 35, 63 + cursor * 17, Graphics.TOP | Graphics.LEFT );
                    g.drawImage( arrowRightImage, 130, 63 + cursor * 17, Graphics.TOP
                            | Graphics.LEFT );
                }

            }
            break;
        case 2://保存存档
            g.setColor( 255, 255, 255 );
            g.drawString( "\u4fdd    \u5b58", GameData.screenWidth / 2, 90, Graphics.TOP | Graphics.HCENTER );
            g.drawString( "\u9000    \u51fa", GameData.screenWidth / 2, 120, Graphics.TOP | Graphics.HCENTER );
            // Two options 30 pixels apart share this layout with screens 3, 4 and 9: cursor 0
            // points at y 90 and cursor 1 at y 120.
            g.drawImage( arrowLeftImage, 60, 90 + cursor * 30, Graphics.TOP | Graphics.LEFT );
            break;

        case 3://载入存档
            g.setColor( 255, 255, 255 );
            g.drawString( "\u8f7d    \u5165", GameData.screenWidth / 2, 90, Graphics.TOP | Graphics.HCENTER );
            g.drawString( "\u8fd4    \u56de", GameData.screenWidth / 2, 120, Graphics.TOP | Graphics.HCENTER );
            g.drawImage( arrowLeftImage, 60, 90 + cursor * 30, Graphics.TOP | Graphics.LEFT );
            break;

        case 4: //重新开始

            g.setColor( 255, 255, 255 );
            g.drawString( "\u91cd\u65b0\u5f00\u59cb", GameData.screenWidth / 2, 90, Graphics.TOP | Graphics.HCENTER );
            g.drawString( "\u8fd4    \u56de", GameData.screenWidth / 2, 120, Graphics.TOP | Graphics.HCENTER );
            g.drawImage( arrowLeftImage, 60, 90 + cursor * 30, Graphics.TOP | Graphics.LEFT );
            break;

        case 6: // 游戏暂停
            g.setFont( Font.getFont( Font.FACE_SYSTEM, 1, 16 ) );
            g.setColor( 255, 255, 255 );
            g.drawString( "\u6e38\u620f\u6682\u505c", GameData.screenWidth / 2, GameData.screenHeight / 2, Graphics.TOP
                    | Graphics.HCENTER );
            break;

        case 8:
            // The text appears only on a frame that requested a redraw, since repaintNeeded is
            // cleared after every paint.
            if ( repaintNeeded ) {
                g.setColor( 255, 255, 255 );
                g.drawString( "\u4f60\u6302\u4e86", GameData.screenWidth / 2, GameData.screenHeight / 2, Graphics.TOP
                        | Graphics.HCENTER );

                g.drawString( "\u6309\u5de6\u8f6f\u952e\u590d\u6d3b", GameData.screenWidth / 2,
                        GameData.screenHeight / 2 + 20, Graphics.TOP | Graphics.HCENTER );
            }
            break;

        case 9://音乐开关
            g.setColor( 255, 255, 255 );
            g.drawString( "\u58f0\u97f3", GameData.screenWidth / 2, 60, Graphics.TOP | Graphics.HCENTER );
            g.drawString( "\u5f00", GameData.screenWidth / 2, 90, Graphics.TOP | Graphics.HCENTER );
            g.drawString( "\u5173", GameData.screenWidth / 2, 120, Graphics.TOP | Graphics.HCENTER );
            g.drawImage( arrowLeftImage, 60, 90 + cursor * 30, Graphics.TOP | Graphics.LEFT );
            break;

        // Message screen with a single confirm option; moveCursor's default count of 1 keeps
        // cursor at 0, matching the fixed arrow.
        case 10:
            controller.drawScrollBars( g );
            messages.paint( g, 5, 20 );

            g.drawString( "\u786e\u8ba4", GameData.screenWidth / 2, 120, Graphics.TOP | Graphics.HCENTER );
            g.drawImage( arrowLeftImage, 60, 120, Graphics.TOP | Graphics.LEFT );
            break;

        case 11:
            controller.drawScrollBars( g );
            messages.paint( g, 5, 20 );

            g.drawString( "\u9000\u51fa\u6e38\u620f", GameData.screenWidth / 2, 103, Graphics.TOP
                    | Graphics.HCENTER );
            g.drawString( "\u7ee7\u7eed\u6e38\u620f", GameData.screenWidth / 2, 120, Graphics.TOP
                    | Graphics.HCENTER );
            // Options here are 17 pixels apart: cursor 0 points at y 103 and cursor 1 at y 120.
            g.drawImage( arrowLeftImage, 50, 103 + cursor * 17, Graphics.TOP | Graphics.LEFT );
            break;
        }

        // Every completed paint consumes the redraw request.
        repaintNeeded = false;
    }

    /**
     * Option counts per screen must match what paint draws and handleFire reads; screens not
     * listed, including the intro and screens 6, 8 and 10, have a single option.
     */
    private void moveCursor( int delta ) {
        int count = 0;
        switch ( screenState ) {
        default:
            count = 1;
            break;

        
        case 0:
        	if(GameData.gameStarted) {
        		count = 7;
        		
        	}else {
                count = 5;
        	}
            break;
      
            
        case 5:
            count = 1;
            break;
        case 2:
        // 保存 退出
            count = 2;
            break;
        case 3:
            // 载入 返回
            count = 2;
            break;
        case 4: 
            // 重新开始 返回
            count = 2;
            break;
        case 9: //音乐开关
            count = 2;
            break;
       case 11:
                count = 2;
            break;
        }

        // Adding count keeps the sum non-negative for delta -1, since Java's % keeps the sign:
        // with 5 options, 0 - 1 + 5 = 4 wraps to the last item, and 4 + 1 + 5 = 10 gives 0.
        cursor = ( cursor + delta + count ) % count;
        repaintNeeded = true;
    }

    // Action on selection
    private void handleFire() {

        // Each case applies the highlighted option of screenState, and the cursor orders follow
        // the lists drawn in paint.
        switch ( screenState ) {
        case -2:// You have pressed the button to enter
            // Keys at any other intro value are ignored, so loading cannot be skipped.
            if ( introTimer == 25 ) {
                introTimer--;
            }

            break;

        case 0:// 选择
        	if(GameData.gameStarted == false) {
        		
        		switch ( cursor ) {
                case 0:// 开始
                	startNewGame();
                    break;
                case 1:// 加载
                    setScreen( 3 );
                    break;
                case 2:// 关于
                    // The help menu opens over this screen without changing screenState, and paint
                    // defers to it until menuActive is cleared.
                    subMenu.menuActive = true;
                    break;
                case 3:// 设置
                    setScreen( 9 );
                    break;
                case 4:// 退出
                    controller.exit();
                    break;
                }
        	}else {
        		switch ( cursor ) {
        		case 0:
        			resumeGame();
        			break;
        		case 1:// 重新开始
        			setScreen( 4 );
        			break;
        		case 2: // 保存
        			setScreen( 2 );
        			break;
        		case 3:// 加载
        			setScreen( 3 );
        			break;
        		case 4:// 关于
        			subMenu.menuActive = true;
        			break;
        		case 5:// 设置
        			setScreen( 9 );
        			break;
        		case 6://退出
        			controller.exit();
        			break;
        		}
        	}
            break;
        case 2:// 保存
            switch ( cursor ) {
            case 0:// Save
                // A failed save stays on this screen, so the player can try again.
                if ( saveData.save() )
                    setScreen( 0 );
                break;

            case 1:// Return
                setScreen( 0 );
                break;
            }
          
            break;

        case 3: //加载
            switch (cursor) {
            case 0:
                // With no saved record the choice does nothing and the screen stays.
                if ( saveData.hasSave() ) {
                    // Config is reset before load, and inventory and player are restored only
                    // after it. gameStarted is set so the menu later shows the pause list.
                    GameScreen.config.loadQuest();
                    if ( !saveData.load() ) {
                        // The game was reset for a record that can't be read, so the title
                        // list comes back.
                        GameData.gameStarted = false;
                        setScreen( 0 );
                        break;
                    }
                    
                    GameData.gameStarted = true;
                    // -3 shows the loading text while beginLoading runs, and clearing active hands
                    // the screen back to the game.
                    setScreen( -3 );
                    GameScreen.inventory.restoreItems();
                    GameScreen.player.applyEquipment();
                    controller.beginLoading();
                    active = false;
                }
                break;

            case 1:
                setScreen( 0 );
                break;
            }
            
            break;
            
        case 4: // 重新开始
            switch ( cursor ) {
            case 0:
            	startNewGame();
                break;
            case 1:
                setScreen( 0 );
                break;
            }
           
            break;

        case 6:
            resumeGame();
            break;

        case 7:
            setScreen( 0 );
            break;

        case 8:
            // Revive: the player restarts from start point 1 with half health and no experience,
            // pauseRequested is set as the level changes in PlayerController do, and clearTiles
            // drops the old move target.
            GameData.startPoint = 1;
            GameScreen.player.healHalf();
            GameScreen.player.exp = 0;
            GameData.pauseRequested = true;
            GameScreen.playerController.clearTiles();
            resumeGame();
            break;

        case 9: //音乐
            // 开 plays track 0 looping, 关 stops it.
            if ( cursor == 0 )
                controller.music.playMusic( 0, -1 );
            else
                controller.music.release();
            setScreen( 0 );
            break;

        case 10:
            resumeGame();
            messages.clear();
            break;

        case 11:
            switch ( cursor ) {
            case 0: // 退出
                // Clearing gameStarted makes the main menu show the title list again.
                GameData.gameStarted = false;
                setScreen( 0 );
                break;
                
            case 1: // 继续
                resumeGame();
                break;

            }
            // Messages are cleared for both options.
            messages.clear();
            break;
        }

        // Always requests a redraw, which also covers resumeGame, since it sets none itself.
        repaintNeeded = true;
    }

    /**
     * Goes straight to the loading screen without setScreen, so cursor keeps its value; loadQuest
     * runs before the starting item Unit(1, 1) is added to the inventory.
     */
    private void startNewGame() {
    	GameData.gameStarted = true;
        screenState = -3;
        controller.beginLoading();
        GameScreen.config.loadQuest();
        active = false;
        repaintNeeded = true;
        
        GameScreen.inventory.tryAddItem( new Unit( 1, (byte) 1 ) );

    }

    /**
     * Only hands control back and resets the cursor; screenState and the redraw flag are left to
     * the caller.
     */
    private static void resumeGame() {
        active = false;
        cursor = 0;
    }

    /**
     * 设置屏幕
     */
    private void setScreen( int screen ) {
       // Every screen change starts on the first option and asks for a full redraw.
       screenState = screen;
        cursor = 0;
        repaintNeeded = true;
    }

    /**
     * Dispatches on key: 2 and 64 move the cursor, 256 and the left soft key 8192 fire, and 16384
     * backs out. Every key counts as handled unless the help menu answers it.
     */
    public final boolean onKeyEvent( int keyCode, int key ) {

        if ( subMenu.menuActive ) {

            return subMenu.onKeyPressed( key );
        }

        switch ( key ) {
        case 2: // 上
            moveCursor( -1 );
            break;
        case 64: // 下
            moveCursor( 1 );
            break;
        case 256: // 确定
            // On screen 8 only the left soft key reaches handleFire.
            if(screenState != 8) {
            	handleFire();
            }

            break;
        case 8192: // 左软键
            handleFire();
            break;

        case 16384: // 右软键
            // The right soft key backs out to the main menu from any screen except 8 and the intro
            // (-2), whose loading it would skip.
            if(screenState != 8 && screenState != -2) {
            	setScreen( 0 );
                GameScreen.messages.clear();
            }
            break;
        }
        return true;
    }
}
