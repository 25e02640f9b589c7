/*
 * Turns player key input into grid movement, tile interaction, pickups and level changes on the
 * map held in GameData and MapView. onKeyPressed stores a direction in GameData.pendingKey or acts
 * on the confirm and soft keys. update either dispatches a pending tile event or runs tick, which
 * reads the target tile through applyMove and plays an 8-tick step. stepCounter is the shared
 * gate: 0 means idle, 1 to 8 a step in progress, and 10 an open pickup prompt that holds the
 * player until useItem, the right soft key or a direction key sets it back to 0. Level changes
 * come from records in GameData.currentExtraRow and are requested by setting stageIndex,
 * startPoint and pauseRequested.
 */
package unnamed;

/**
 * 玩家移动与地图交互的处理类
 *
 */
public final class PlayerController {
    /**
     * 下一步移动方向
     */
    public int pendingAction = 0;

    /**
     * 移动步长
     */
    private int stepCounter = 0;

    // 是否正在移动
    public boolean moving = false;

    /**
     * Used only to reach the battle system when a spawn fires during walking.
     */
    private GameScreen game; // 游戏数据
    /**
     * Layers read from MapView at the cell the last applyMove aimed at: tileCode from the base
     * layer, tileFlag from the object layer and tileZone from the flag layer. A step goes only
     * onto tileCode > 0 with tileFlag 0, a negative tileFlag is a pickup, and tileZone 10 marks a
     * level exit.
     */
    public byte tileCode, tileFlag, tileZone;
    /**
     * Offset of the target cell: dx is added to GameData.playerRow and dy to GameData.playerCol,
     * so up and down change the column and left and right change the row.
     */
    public int dx, dy;
    /**
     * Cleared by a level change that handleTileEvent finds for code -2.
     */
    public boolean awaitingConfirm = false;
    /**
     * Counts walking ticks toward the spawn check at 100; it keeps climbing past 100 while
     * GameData.spawnCount is 0, until tick wraps it at 220.
     */
    public int frameCounter;
    /**
     * Item offered by the open pickup prompt, built from tileZone in interact and taken by
     * useItem; resetState drops it.
     */
    private Unit activeItem;
    /**
     * Static flag shared by every controller; when set together with a full inventory, the left
     * soft key leaves the pickup prompt open instead of taking the item.
     */
    public static boolean blocked = false;
    /**
     * Item id passed to the inventory lookup in hasSpecialItem; resetState returns it to -1.
     */
    private static int selectedItem = -1;
    /**
     * Written to the log by useItem.
     */
    public int lastCode;

    /**
     * Keeps the GameScreen so tick can start battles through its battle field.
     */
    public PlayerController( GameScreen data ) {
        game = data;
    }

    // 这是个从关卡表中查询关卡数据用的函数
    private static int findLevelEntry( int row, int col ) {
        System.out.println( "row==" + row + "  col==" + col );
        // currentExtraRow is read as records of five ints, with row at offset 1, column at 2,
        // target stage plus one at 3 and start point at 4. The first record matching both row and
        // column wins, ints after the last whole record are skipped, and -1 means no match.
        for ( int i = 0; i < GameData.currentExtraRow.length / 5; ++i ) {
            System.out.println( "i==" + i );
            if ( GameData.currentExtraRow[i * 5 + 1] != row || GameData.currentExtraRow[i * 5 + 2] != col )
                continue;
            System.out.println( "ok" );
            return i;
        }
        System.out.println( "no" );
        return -1;
    }

    /**
     * Handling a pending event takes the whole call, so no step runs that tick; the -1 and default
     * paths end in resetState, which clears eventPending.
     */
    public final void update() {
        if ( GameData.eventPending ) {
            // Once eventPending is set, the stored tileFlag is routed as an event code: -1 and -2
            // change level, and every other value just resets state.
            handleTileEvent( tileFlag );
            return;
        }
        
        tick();
    }

    /**
     *地图数据更新
     */
    private void tick() {
        // Keeps the spawn timer bounded; below 100 the spawn check never fires.
        if ( frameCounter >= 220 )
            frameCounter = 0;
        // A new direction is taken only while idle (0) or exactly at 8. Setting stepCounter to 10
        // for the pickup prompt therefore blocks movement input until the prompt is closed.
        if ( ( stepCounter == 8 ) | ( stepCounter == 0 ) )
            if ( GameData.pendingKey != 0 ) {
                pendingAction = GameData.pendingKey;
                // applyMove fills dx, dy and the tile fields for the target cell, and may itself
                // stop the player or start a level change.
                applyMove( pendingAction );
                // The first press toward a new direction only turns the player. For example,
                // facing 1 and pressing 4 sets facing to 4 with moving false, and a second press
                // of 4 starts the step if the target has tileCode > 0 and tileFlag 0.
                if ( tileCode > 0 && tileFlag == 0 ) {
                    if ( pendingAction == GameScreen.player.facing ) {
                        moving = true;
                        stepCounter = 8;
                    } else
                        moving = false;
                } else
                    moving = false;
                // Facing is updated even when no step starts, which is what makes the next press
                // count as a forward move.
                GameScreen.player.facing = pendingAction;
            }

        // 玩家
        if ( moving ) {
            // A step lasts 8 ticks: walk sees 8, 7, ... 1, and at 0 the step ends.
            GameScreen.player.walk( stepCounter );
            // Only walking ticks advance the spawn timer, so standing still never starts a battle
            // from here; at 8 ticks a step, 100 ticks is twelve and a half steps.
            ++frameCounter;
            // A step started this tick was set to 8 and is 7 after this line, so stepCounter is
            // back to 0 after eight moving ticks.
            --stepCounter;
            
            //超过规定时间，刷新敌人
            if ( frameCounter >= 100 )
                if ( GameData.spawnCount > 0 ) {
                    // Resetting first means the next battle needs another 100 walking ticks.
                    frameCounter = 0;
                    game.battle.initBattle( GameData.spawnPoints, game );
                }
        }

        if ( stepCounter == 0 ) { // 动画播放结束
            // This runs on every idle tick as well, not only at the end of a step; a prompt-held
            // 10 never gets here because moving is false and nothing decrements it.
            GameScreen.player.resetCursor();
            pendingAction = 0;
            moving = false;
        }

        // Any tick with the player not running halts movement and closes prompts and pending
        // events.
        if ( !GameScreen.player.running )
            stopAll();
    }

    /**
     *移动
     */
    private void applyMove( int direction ) {
        // Zeroing first leaves an unknown direction, including 0, aimed at the player's own cell.
        dx = 0;
        dy = 0;

        switch ( direction ) {
        case 1: // M_UP
            dx = 0;
            dy = -1;
            break;
        case 2: // M_DOWN
            dx = 0;
            dy = 1;
            break;
        case 3: // M_LEFT
            dx = -1;
            dy = 0;
            break;
        case 4: // M_RIGHT
            dx = 1;
            dy = 0;
            break;
        }

        // 下面是越界检测，如果角色越界就停止
        if ( GameData.playerRow + dx < 0 || GameData.playerRow + dx >= GameData.mapRows || GameData.playerCol + dy < 0
                || GameData.playerCol + dy >= GameData.mapCols ) {
            // Moving off the map cancels any step and zeroes the tile fields, so tick will not
            // start a step toward the edge.
            stopAll();

            // Standing on flag-layer 10 at the map edge is an exit: the level record is looked up
            // at the player's own cell, not at the off-map target.
            if ( MapView.getFlagTile( GameData.playerRow * GameData.mapCols + GameData.playerCol ) == 10 ) {
                handleTileEvent( -2 );
                return;
            }
            return;
        }

        // The map layers are flat arrays indexed row * mapCols + col; with mapCols 20, row 3, col
        // 5 and direction 4 (dx 1) the target index is 4 * 20 + 5 = 85.
        tileCode = MapView.getBaseTile( ( GameData.playerRow + dx ) * GameData.mapCols + GameData.playerCol + dy );
        tileFlag = MapView.getObjectTile( ( GameData.playerRow + dx ) * GameData.mapCols + GameData.playerCol + dy );
        tileZone = MapView.getFlagTile( ( GameData.playerRow + dx ) * GameData.mapCols + GameData.playerCol + dy );

        // 区域 10 且有标记时跳转关卡
        if ( tileZone == 10 && tileFlag != 0 ) {
            // tileFlag stays nonzero after this, so tick will not step onto the exit cell.
            handleTileEvent( -1 );
            return;
        }
    }

    /**
     * Reaims at the faced cell first, which can by itself trigger a level change, and then acts
     * only when no prompt is open and stepCounter is 0.
     */
    private void interact() {
        if ( GameData.pauseRequested )
            return;

        applyMove( GameScreen.player.facing );
        if ( GameData.pickupShown || GameData.exchangeShown || stepCounter != 0 )
            return;

        // A negative flag opens the pickup prompt. Any other flag marks eventPending, so the next
        // update dispatches it.
        if ( tileFlag < 0 ) {
            GameData.pickupShown = true;
            stepCounter = 10;
            activeItem = new Unit( tileZone, (byte) 1 );
        } else {
            GameData.eventPending = true;
        }

        // The quest hook runs after either branch, for any zone above 0 except the exit zone 10,
        // and quests are keyed by GameData.stageIndex + 1.
        if ( tileZone > 0 ) {
            if ( tileZone != 10 ) {
                System.out.println( "zone==" + tileZone );
                GameScreen.quests.triggerQuestAt( GameData.stageIndex + 1, tileZone );
            }
        }
    }

    /**
     * Code -1 looks up the level record at the target cell, -2 at the player's own cell. On a hit
     * both copy the record's start point and set stageIndex to its stored stage minus one, so a
     * record with 4, 7, 3, 2 at offsets 1 to 4 gives stageIndex 2 and startPoint 2, then set
     * pauseRequested.
     */
    private void handleTileEvent( int code ) {
        int entry = -1;
        switch ( code ) {
        case -1:
            entry = findLevelEntry( GameData.playerRow + dx, GameData.playerCol + dy );
            System.out.println( "a==" + entry );
            if ( entry >= 0 ) {
                GameData.log( "LevelID==" + ( GameData.stageIndex ) );
                GameData.startPoint = GameData.currentExtraRow[entry * 5 + 4];
                GameData.stageIndex = GameData.currentExtraRow[entry * 5 + 3] - 1;
                GameData.log( "LevelID==" + ( GameData.stageIndex ) );
                System.out.println( "startPoint==" + GameData.startPoint );
                GameData.pauseRequested = true;
            }

            // -1 resets the prompt and event state even when no record matches.
            resetState();
            break;
        case -2:
            GameData.log( "LevelID==" + ( GameData.stageIndex ) );
            entry = findLevelEntry( GameData.playerRow, GameData.playerCol );
            System.out.println( "b-" + entry );
            if ( entry >= 0 ) {
                GameData.log( "LevelID==" + ( GameData.stageIndex ) );
                GameData.startPoint = GameData.currentExtraRow[entry * 5 + 4];
                GameData.stageIndex = GameData.currentExtraRow[entry * 5 + 3] - 1;
                GameData.log( "level id==" + ( GameData.stageIndex ) + "  startPoint==" + GameData.startPoint );
                // -2 halts the step directly and does not call resetState, so an open prompt or
                // pending event is left as it is.
                stepCounter = 0;
                awaitingConfirm = false;
                GameData.pauseRequested = true;
            }
            break;

        default:
            resetState();
            break;
        }
    }

    /**
     * True when the inventory lookup for selectedItem with the arguments 1 and true returns a
     * non-negative index; the left soft key needs this before an exchange is confirmed.
     */
    private static boolean hasSpecialItem() {
        int itemId = GameScreen.inventory.findItem( selectedItem, 1, true );
        if ( itemId >= 0 ) {// 有
            return true;
        } else
            return false;
    }

    /**
     * Takes the offered item at the target cell: number 0 adds its value to gold, anything else
     * goes to the inventory. The cell's zoneData is cleared, and a -1 in itemData reset to 0, only
     * when the item was taken, so a failed tryAddItem leaves it on the map while the prompt still
     * closes.
     */
    private void useItem() {
        if ( activeItem.number == 0 ) { // 如果拾取物是金币
            GameData.gold += activeItem.value; // 增加金币

            GameData.zoneData[GameData.playerRow + dx][GameData.playerCol + dy] = 0;

            if ( GameData.itemData[GameData.playerRow + dx][GameData.playerCol + dy] == -1 ) {
                GameData.itemData[GameData.playerRow + dx][GameData.playerCol + dy] = 0;
            }
        } else if ( GameScreen.inventory.tryAddItem( activeItem ) ) { // 如果是某件装备
            GameData.zoneData[GameData.playerRow + dx][GameData.playerCol + dy] = 0;

            if ( GameData.itemData[GameData.playerRow + dx][GameData.playerCol + dy] == -1 ) {
                GameData.itemData[GameData.playerRow + dx][GameData.playerCol + dy] = 0;
            }
        }
        GameData.log( "aaa==" + lastCode );
        // Closing the pickup prompt frees the step it held.
        stepCounter = 0;
        resetState();
    }

    /**
     * Ends the exchange: the quest is completed before the auto-quest check, and the prompt state
     * is cleared last.
     */
    private void confirmExchange() {
        GameScreen.quests.completeQuest( GameData.questId, false );
        GameScreen.quests.checkAutoQuests();
        GameData.log( "Quest id " + GameData.questId + " exchange confirmed" );
        GameScreen.messages.clear();
        resetState();
    }

    /**
     * Clears only eventPending; resetState does the same and more.
     */
    private static void clearBusy() {
        GameData.eventPending = false;
    }

    /**
     * Closes both prompts and drops the pending event, the offered item and the selection, but
     * leaves stepCounter alone, so callers closing the pickup prompt also set stepCounter to 0 or
     * movement stays held at 10.
     */
    private void resetState() {
        activeItem = null;
        GameData.pickupShown = false;
        selectedItem = -1;
        GameData.exchangeShown = false;
        GameData.eventPending = false;
    }

    /**
     * Full halt used at map edges and whenever the player is not running: ends the step, closes
     * prompts and events, and zeroes the tile fields so no step can start toward an old target.
     */
    public final void stopAll() {
        stepCounter = 0;
        moving = false;
        GameData.pickupShown = false;
        clearBusy();
        resetState();
        tileCode = 0;
        tileFlag = 0;
        tileZone = 0;
    }

    /**
     * Key codes 2, 64, 4 and 32 map to directions 1 to 4 and return false; the other handled keys
     * return true when they act and false when they fall out of the switch.
     */
    public final boolean onKeyPressed( int key ) {
        if ( GameScreen.player.running ) {
            switch ( key ) {

            case 2: // 上
                setPendingKey( 1 );// 向上移动
                return false;
            case 64: // 下
                setPendingKey( 2 );// 向下移动
                return false;
            case 4: // 左
                setPendingKey( 3 );// 向左
                return false;
            case 32: // 右
                setPendingKey( 4 );// 向右
                return false;

            case 256: // 确定
                interact();
                return true;

            // 2222 is swallowed while the pickup prompt is open, sets GameData.inBattle when no
            // exchange is open, and otherwise falls out and returns false.
            case 2222:
                if ( GameData.pickupShown )
                    return true;
                if ( !GameData.exchangeShown ) {
                    GameData.inBattle = true;
                    return true;
                }
                break;
            // With no prompt open this opens TitleScreen on screen 0 with active set, which shows
            // the seven-item pause list once a game has started.
            case 8192: // 左软键
                if ( !GameData.pickupShown ) {
                    if ( !GameData.exchangeShown ) {
                        TitleScreen.screenState = 0;
                        TitleScreen.active = true;
                        game.menu.repaintNeeded = true;
                        GameScreen.messages.clear();
                        resetState();
                        return true;
                    } else {
                        // An exchange is confirmed only when hasSpecialItem finds the item;
                        // otherwise the key does nothing.
                        if ( hasSpecialItem() ) {
                            confirmExchange();
                            return true;
                        }
                        break;
                    }
                } else {
                    // A full inventory blocks taking the item only while the static blocked flag
                    // is set; otherwise useItem runs and may still fail to add it.
                    if ( GameScreen.inventory.isFull() && blocked )
                        break;
                    useItem();
                    return true;
                }
            case 16384: // 右软键
                // Cancelling the pickup leaves the item on the map and frees the movement gate.
                if ( GameData.pickupShown ) {
                    stepCounter = 0;
                    resetState();
                    return true;
                } else {
                    if ( !GameData.exchangeShown ) {
                        GameData.bagOpen = true;
                        GameData.randomRange( 1, -1 );
                        return true;
                    } else {
                        resetState();
                        return true;
                    }
                }
            }
        } else {
            // While the player is not running the pickup prompt is closed and the gate freed;
            // tick's stopAll clears the rest.
            GameData.pickupShown = false;
            stepCounter = 0;
        }
        // A key code 0 clears the stored direction, which ends held movement.
        if ( key == 0 ) {
            GameData.pendingKey = 0;
            return false;
        }
        return false;
    }

    /**
     * A direction key also dismisses an open pickup prompt and any exchange or pending event, so
     * moving away cancels the interaction.
     */
    private void setPendingKey( int key ) {
        GameData.pendingKey = key;
        if ( GameData.pickupShown ) {
            GameData.pickupShown = false;
            stepCounter = 0;
        }
        resetState();
    }

    /**
     * Forgets the last target and direction without touching stepCounter or the prompts;
     * TitleScreen's revive path calls it.
     */
    public final void clearTiles() {
        tileCode = 0;
        tileFlag = 0;
        tileZone = 0;
        pendingAction = 0;
    }
}
