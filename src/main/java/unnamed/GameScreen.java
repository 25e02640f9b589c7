package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Top-level game screen; delegates painting to its sub-panels
public final class GameScreen {
  public GameCanvas host;
  public MusicPlayer music;
  public TitleScreen menu;
  public BattleScene battle;
  public Font font;
  public static TextPanel messages;
  public static QuestManager quests;
  public Image topBar;
  public Image bottomBar;

  public static TradeTabs tradeTabs;
  public TradeBoard tradeBoard;
  public Image scrollImage;

  public static GameData config;
  public static Inventory inventory;
  public static Player player;
  public int textIndex = 0;

  public int textGroup = 0;  // dialogue group index
  public static MapView mapView;
  public static PlayerController playerController;
  public static Sprite fontNormal;
  public static Sprite fontHurt;
  public static Sprite fontHeal;

  public static boolean textRunning;
  public static int loadStep = 10;

  public GameScreen(GameCanvas gc) {
    System.out.println("3");
    this.host = gc;
    System.out.println("4");
    // messages must exist before the TitleScreen, which receives it.
    messages = new TextPanel(this);
    System.out.println("5");
    this.menu = new TitleScreen(messages, this);
    this.music = new MusicPlayer();
    System.out.println("6");
    this.font = Font.getFont(0, 0, 8);
    this.battle = new BattleScene();
  }

  public final void loadImages() {
    this.scrollImage = GameData.loadImage("/res/ui/scroll.png");
    this.bottomBar = GameData.loadImage("/res/ui/menu3.png");
    this.topBar = GameData.loadImage("/res/ui/menu2.png");
  }

  public final void initManagers() {
    config = new GameData();
    config.loadResources();
    tradeTabs = new TradeTabs(this);
    this.tradeBoard = new TradeBoard(this);
    mapView = new MapView(this);
  }

  public final void initFonts() {
    fontNormal = new Sprite(GameData.loadImage("/res/ui/fonts.png"), 5, 7);
    fontHurt = new Sprite(GameData.loadImage("/res/ui/fonts-hurt.png"), 6, 7);
    fontHeal = new Sprite(GameData.loadImage("/res/ui/fonts-heal.png"), 6, 7);
    inventory = new Inventory(this);
  }

  public final void initGame() {
    player = new Player();
    // The controller is built only once and survives later calls, while player and quests are
    // replaced each time.
    if (playerController == null) {
      playerController = new PlayerController(this);
    }
    quests = new QuestManager(this);
  }

  public final void beginLoading() {
    GameData.loading = true;
    // pauseRequested makes paint show the loading screen until drawLoading reaches step 0.
    GameData.pauseRequested = true;
    this.startText(6);
  }

  public final void paint(Graphics g) {
    g.setFont(this.font);
    // Only the first matching state is painted, in this priority: loading, battle, trade tabs,
    // trade board, title, then messages or gameplay.
    if (GameData.pauseRequested) {
      GameScreen.drawLoading(g, this);
    } else if (this.battle.active) {
      this.battle.drawBattle(g, player);
    } else if (GameData.bagOpen) {
      tradeTabs.paint(g);
    } else if (GameData.shopOpen) {
      this.tradeBoard.paint(g);
    } else if (TitleScreen.active) {
      this.menu.paint(g);
    } else if (!GameData.exchangeShown && !GameData.pickupShown) {
      if (GameData.isReady) {
        messages.paint(g, 5, 150);
      } else {
        this.paintGame(g);
      }
    }
    // Resets the clip so a panel that narrowed it cannot cut off the next frame.
    g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
  }

  /**
   * Renders one frame of active gameplay — the "else" branch of paint().
   * Map first, then the player and heroes, then the HUD and location name.
   */
  private void paintGame(Graphics g) {
    GameData.cameraX += 1;
    // cameraX advances once per frame and wraps at 120, cycling 0 to 119.
    if (GameData.cameraX == 120) {
      GameData.cameraX = 0;
    }
    playerController.update();
    mapView.paint(g);
    player.render(g, this);
    mapView.drawFrontTiles(g);
    drawHealthBar(g);
    g.setColor(255, 255, 255);
    g.drawString(config.locationNames[GameData.stageIndex], 5 + 5, 10, 0);
  }

  /**
   * Opens the dialogue group with the given index, starting at its first line.
   */
  public final void startText(int idx) {
    textRunning = true;
    this.textGroup = idx;
    this.textIndex = 0;
    this.advanceText();
  }

  /**
   * Shows the next line of dialogue. If the current box is full (multi-page),
   * pages through it first. Once all lines are shown, closes the dialogue.
   */
  public final void advanceText() {
    if (GameData.isReady) {
      // An overflowing box drops a page and returns without advancing, so the same line stays
      // until it fits.
      if (!messages.fitsOnPage()) {
        messages.dropPage();
        return;
      }
      messages.clear();
    }

    if (this.textIndex < GameData.dialogues[this.textGroup].length) {
      // The speaker name comes from speakers at the same group and index as the line.
      messages.show(GameData.npcNames[GameData.speakers[this.textGroup][this.textIndex]] + ": " + GameData.dialogues[this.textGroup][this.textIndex], 160 + 4, 3);
    }

    // After the last line, textIndex equals the group length. The next call shows nothing and ends
    // the dialogue, so a three-line group needs four calls, counting the one from startText.
    if (this.textIndex == GameData.dialogues[this.textGroup].length) {
      textRunning = false;
      return;
    }

    ++this.textIndex;
  }

  /**
   * Blacks out each of the three softkey slots whose argument is -1.
   * The clip is reset to the full screen at the end.
   */
  public static void setClipSlots(Graphics g, int i1, int i2, int i3) {
    g.setColor(0, 0, 0);
    if (i1 == -1) {
      g.fillRect(0, 192, 36, 17);
    }
    if (i2 == -1) {
      g.fillRect(67, 192, 42, 17);
    }
    if (i3 == -1) {
      g.fillRect(140, 192, 36, 17);
    }
    if (i1 >= 0) {
      g.setClip(0, 192, 36, 17);
    }
    if (i2 >= 0) {
      g.setClip(67, 192, 42, 17);
    }
    if (i3 >= 0) {
      g.setClip(140, 192, 36, 17);
    }
    g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
  }


  /**
   * Renders the absolute value of num with a sprite font. Styles 0-3 use a colour
   * variant of fontNormal (row * 3 offsets) and draw a coloured minus line for negative
   * numbers; style 4 uses fontHurt and style 5 fontHeal. Zero-pads to zeroPad digits when
   * !noPad.
   */
  public static void drawNumber(Graphics g, int num, int posX, int posY, int zeroPad, int style, boolean noPad) {
    String numStr = String.valueOf(Math.abs(num));

    int x = posX;
    if(style <= 3) {
      if (num < 0) {
        // Style 3 has no colour case, so its minus line uses the current colour.
        switch (style) {
        case 0:
          g.setColor(224, 126, 238);
          break;
        case 1:
          g.setColor(86, 80, 58);
          break;
        case 2:
          g.setColor(214, 212, 37);
        }
        g.drawLine(posX, posY + 3, posX + 4, posY + 3);
        // A negative number gets a 5 px minus line, and its digits start 5 px further right.
        x = posX + 5;
      }

      // The minus line takes one place. For -5 with zeroPad 3 there is one digit, below 3 - 1, so
      // one pad glyph is drawn before the 5.
      if (!noPad && numStr.length() < ((num >= 0) ? zeroPad : zeroPad - 1)) {
        for (int p = 0; p < ((num >= 0) ? zeroPad : zeroPad - 1) - numStr.length(); p++) {
          // Frame 30 + style is the pad glyph, in the row after digit 9.
          fontNormal.drawFrameAt(g, x, posY, 3 * 10 + style);
          x += 5;
        }
      }

      for (int b = 0; b < numStr.length(); b++) {
        int digit = numStr.charAt(b) - '0';
        // fontNormal holds three colour variants per digit: digit 7 in style 1 is frame 7 * 3 + 1
        // = 22.
        fontNormal.drawFrameAt(g, x + 5 * b, posY, digit * 3 + style);
      }
    }else if(style == 4) {
      // Styles 4 and 5 ignore zeroPad and draw no minus sign. Styles above 5 draw nothing.
      for (int b = 0; b < numStr.length(); b++) {
        int digit = numStr.charAt(b) - '0';
        fontHurt.drawFrameAt(g, x + 6 * b, posY, digit);
      }
    }else if(style == 5) {
      for (int b = 0; b < numStr.length(); b++) {
        int digit = numStr.charAt(b) - '0';
        fontHeal.drawFrameAt(g, x + 6 * b, posY, digit);
      }
    }

  }

  /**
   * Draws L-shaped brackets of armLen pixels at the four corners of a rectangle.
   */
  public static void drawCornerBrackets(Graphics g, int posX, int posY, int totalW, int totalH, int armLen) {
    g.drawLine(posX, posY, posX + armLen, posY);
    g.drawLine(posX, posY, posX, posY + armLen);
    // Right and bottom edges use totalW - 1 and totalH - 1, so the brackets lie inside the totalW
    // by totalH box.
    g.drawLine(posX + totalW - 1, posY, posX + totalW - 1 - armLen, posY);
    g.drawLine(posX + totalW - 1, posY, posX + totalW - 1, posY + armLen);
    g.drawLine(posX, posY + totalH - 1, posX, posY + totalH - 1 - armLen);
    g.drawLine(posX, posY + totalH - 1, posX + armLen, posY + totalH - 1);
    g.drawLine(posX + totalW - 1, posY + totalH - 1, posX + totalW - armLen - 1, posY + totalH - 1);
    g.drawLine(posX + totalW - 1, posY + totalH - 1, posX + totalW - 1, posY + totalH - armLen - 1);
  }

  public final void exit() {
    this.music.release();
    this.host.quit();
  }

  /**
   * Draws the top and bottom HUD bars and a red HP bar whose width is
   * the player's HP percentage scaled to 50 pixels.
   */
  public final void drawHealthBar(Graphics g) {
    g.setColor(0, 0, 0);
    g.fillRect(0, 146, 176, 68);
    g.drawImage(this.topBar, 0, 0, 0);
    g.drawImage(this.bottomBar, 0, 146, 0);
    g.setColor(255, 0, 0);
    // Multiplying before dividing keeps integer precision: 60 percent gives 60 * 50 / 100 = 30 px.
    int barWidth = (player.getHpPercent() * 50) / 100;
    g.fillRect(10 + 15, 166, barWidth, 2);
    g.setColor(0, 0, 0);
  }

  public static void clearBottomPanel(Graphics g) {
    g.setColor(0, 0, 0);
    g.fillRect(0, 146, 176, 68);
  }

  /**
   * Draws the scroll image three times, the lower two copies clipped.
   */
  public final void drawScrollBars(Graphics g) {
    g.drawImage(this.scrollImage, 7, 17, 0);
    g.setClip(7, 80, 160, 66);
    g.drawImage(this.scrollImage, 7, 70, 0);
    g.setClip(7, 130, 160, 66);
    g.drawImage(this.scrollImage, 7, 123, 0);
    g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
  }

  /**
   * Draws the loading screen and runs one loading step per frame while
   * loadStep counts down; step 0 ends loading.
   */
  private static void drawLoading(Graphics g, GameScreen b) {

    GameData.log("level=="+GameData.stageIndex);
    g.setColor(0, 0, 0);
    g.fillRect(0, 0, GameData.screenWidth, GameData.screenHeight);
    g.setColor(255, 255, 255);
    g.drawString("\u52a0\u8f7d\u4e2d....", GameData.screenWidth / 2, 50, 17);
    g.drawRect(63, 100, 50, 5);
    // Each frame runs the step matching loadStep and then decrements it, so steps run in
    // descending order. Steps with no case only advance the bar. The level loads at step 7, before
    // step 1 places the player on the map.
    switch (loadStep) {
    case 0:
      GameData.pauseRequested = false;
      // Set to 8 and then decremented below, so the next loading starts at step 7.
      loadStep = 8;
      break;

    case 1:
      System.out.println("1");
      GameScreen.mapView.initDraw();

      System.out.println("1.1");
      GameScreen.player.setScreenPos(GameScreen.mapView.screenX(GameData.viewRow, GameData.viewCol), GameScreen.mapView.screenY(GameData.viewRow, GameData.viewCol));
      System.out.println("1.2");
      if (GameScreen.playerController.awaitingConfirm) {
        // Facing 1 becomes 2 and 3 becomes 4. Any other direction is decremented.
        if (GameScreen.player.facing == 1 | 
          GameScreen.player.facing == 3) {
          ++GameScreen.player.facing;
        } else {
          --GameScreen.player.facing;
        }
        GameScreen.playerController.pendingAction = GameScreen.player.facing;

      }

      GameData.log("11");
      break;

    case 2:
      GameData.pauseFrame();
      break;

    case 3:
      System.out.println("3");
      GameData.log("reset wall img");
      break;

    case 4:
      System.out.println("4");
      GameScreen.inventory.clearSlots();

      GameData.log("trade");
      break;

    case 5:
      System.out.println("5");
      GameData.log("creat all");
      GameData.log("monsterimg");
      GameData.log("quest reset");
      break;

    case 6:
      System.out.println("6");
      GameData.log("mark item");
      GameData.pauseFrame();
      break;

    case 7:
      System.out.println("7");
      GameScreen.playerController.stopAll();
      GameScreen.config.loadLevel(GameData.stageIndex);

      System.out.println("7.5");
      
      GameScreen.mapView.redraw();
      GameData.log("11loadData");
    }
    // The bar fill grows 5 px per step: step 7 fills 15 of the 50 px.
    g.fillRect(63, 100, 50 - loadStep * 5, 5);
    --loadStep;
    b.drawHealthBar(g);
    // On the frame that finishes loading, the whole screen is filled with black, the colour
    // drawHealthBar leaves set.
    if (!GameData.pauseRequested) {
      g.fillRect(0, 0, 176, 208);
    }
  }

}
