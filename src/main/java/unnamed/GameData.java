/*
 * Holds the game's shared state and static data, and loads resources from the JAR. loadResources
 * reads the packed image bytes into imageData and the level index from /res/m.tgm into levelData.
 * loadImageById then cuts images out of imageData by the offset and length pairs in imageSizes.
 * loadLevel uses a level's six-byte index entry to read its tile block and split it into per-cell
 * grids, reading the constructor's stage tables to place the player. loadQuest resets the static
 * counters before handing off to the quest, inventory and player resets; most state is static and
 * shared, so loadResources must run before loadLevel or loadImageById.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Image;

/**
 * Almost everything is static and shared. The stage tables and the text and data tables are
 * instance fields, so loadLevel, which reads stageTable and stageMonsters, works from an instance
 * built by the constructor.
 */
public final class GameData {

    /**
     * Single generator behind randomBelow, randomRange and rollPercent.
     */
    public static Random random = new Random();

    /**
     * Picks which group of three in a stage row holds the player's start: group k starts at index
     * k*3-2, so the default 1 reads indices 1 and 2.
     */
    public static int startPoint = 1;
    /**
     * Per-cell grids of the current level, each [mapRows][mapCols], reallocated by every loadLevel
     * call; loadLevel fills the first four from tileData but leaves extraData all zero.
     */
    public static byte[][] extraData, floorData, overlayData, itemData, zoneData;
    public static boolean[][] tileFlags;
    /**
     * The stageMonsters row of the current stageIndex, read as pairs; spawnCount is its length
     * halved.
     */
    public static byte spawnPoints[];
    /**
     * The stageTable and stageExtraTable rows for the level last loaded.
     */
    public static byte[] currentStageRow;
    public static byte[] currentExtraRow;
    /**
     * Twenty rows each, one per level index, built by the constructor.
     */
    public byte[][] stageTable, stageExtraTable;
    /**
     * Every packed image back to back, filled from /res/m.f by loadResources and sliced by
     * loadImageById.
     */
    public static byte[] imageData = null;
    /**
     * tileData holds the raw tile block of the level last loaded, mapRows*mapCols*tileLength
     * bytes.
     */
    public static byte[] scratchBuffer, tileData;
    public static int mapRows, mapCols, spawnCount;
    /**
     * Offset and length of each image in imageData. Each slice starts where the one before ends,
     * e.g. 0 + 4743 = 4743 and 4743 + 2069 = 6812, and the last ends at 36883 + 4324 = 41207.
     */
    public static int[][] imageSizes = new int[][]{
        new int[]{0, 4743}, new int[]{4743, 2069}, new int[]{6812, 1673}, new int[]{8485, 6828},
        new int[]{15313, 21570}, new int[]{36883, 4324}
    };

    /**
     * tileLength stays 1 and levelCount stays 0 until loadLevelHeader reads the file header.
     */
    public static int gold, tick, pendingKey, questId, stageIndex = 0, playerCol, playerRow, viewRow, viewCol, score, shopCategory = 0, coinCount, questCount, resultCount, screenWidth, screenHeight, cameraX, tileLength, levelCount;
    public static boolean bagOpen = false;
    public static boolean isReady, pickupShown, pauseRequested, shopOpen = false, loaded = false, inBattle = false, exchangeShown, enabled = true, logEnabled;
    public static boolean gameStarted, eventPending, loading;
    /**
     * Six bytes per level from /res/m.tgm: a four-byte little-endian file offset, then the row
     * count and the column count.
     */
    private static byte[] levelData;

    static {
        questCount = 8;
        resultCount = 9;
        screenWidth = 176;
        screenHeight = 208;
        cameraX = 0;
        logEnabled = true;
        tileLength = 1;
        // Sized to end exactly where the last imageSizes slice ends, 36883 + 4324.
        imageData = new byte[41207];
    }

    /**
     * Builds stageTable and stageExtraTable, twenty rows each, indexed by the level index
     * loadLevel receives.
     */
    public GameData() {
        byte[][] levelRows;
        // After index 0, a row is read in groups of three, group k at indices k*3-2 to k*3;
        // loadLevel takes the first two bytes of the group picked by startPoint as the player's
        // row and column. Rows 11 to 19 begin as twelve zero bytes and are filled below.
        levelRows = new byte[][]{
        new byte[15],
        new byte[]{1,  2, 19,2,  4,4},
        new byte[]{1, 3, 5},
        new byte[]{1, 5,3}, 
        new byte[]{1, 8, 4},
        new byte[]{1, 0, 1,  2, 19,5},
        new byte[]{1,0,18,2, 4,5, 3,4,5},
        new byte[]{1,8,9,2,0,1},
        new byte[]{1,0,10,2,13,0},
        new byte[]{1,4, 11,2,1,0},
        new byte[]{1, 1, 5},
        new byte[12],
        new byte[12],
        new byte[12],
        new byte[12],
        new byte[12],
        new byte[12],
        new byte[12],
        new byte[12],
        new byte[12]
        };
        
        
        // Row 0 is fifteen bytes, so indices 13 and 14, read when startPoint is 5 as loadQuest
        // sets it, hold row 5 and column 5.
        levelRows[0][0] = 1;                
        
        levelRows[0][1] = 6;				
        levelRows[0][2] = 0;                
        levelRows[0][3] = 2;                
        levelRows[0][4] = 3;                
        levelRows[0][5] = 2;                
        levelRows[0][6] = 3;                
        levelRows[0][7] = 0x0E;             
        levelRows[0][8] = 5;                
        levelRows[0][9] = 4;                
        levelRows[0][0xA] = 0x0D;           
        levelRows[0][0xB] = 2;              
        levelRows[0][0xC] = 5;              
        levelRows[0][0xD] = 5;              
        levelRows[0][0xE] = 5;              
               
        
        // With the default startPoint 1, level 1 places the player at row 2 (index 1) and column
        // 19 (index 2).
        levelRows[1][0] = 1;                
        levelRows[1][1] = 2;                
        levelRows[1][2] = 0x13;             
        levelRows[1][3] = 2;                
        levelRows[1][4] = 4;                
        levelRows[1][5] = 4;                 
        
        levelRows[2][0] = 1;                
        levelRows[2][1] = 3;                
        levelRows[2][2] = 5;                
                       
        
        levelRows[3][0] = 1;                
        levelRows[3][1] = 5;                
        levelRows[3][2] = 3;
                
        
        levelRows[4][0] = 1;                
        levelRows[4][1] = 8;                
        levelRows[4][2] = 4;                

       
        
        levelRows[5][0] = 1;                
        levelRows[5][1] = 0;                
        levelRows[5][2] = 1;                
        levelRows[5][3] = 2;                
        levelRows[5][4] = 0x13;             
        levelRows[5][5] = 5;                
     
        
        levelRows[6][0] = 1;                
        levelRows[6][1] = 0;                
        levelRows[6][2] = 0x12;             
        levelRows[6][3] = 2;                
        
        levelRows[6][4] = 4;                
        levelRows[6][5] = 5;                
        levelRows[6][6] = 3;                
        levelRows[6][7] = 4;                
        levelRows[6][8] = 5;                
      
        
        levelRows[7][0] = 1;                
        levelRows[7][1] = 8;                
        levelRows[7][2] = 0x09;             
        levelRows[7][3] = 2;                
        levelRows[7][4] = 0;                
        levelRows[7][5] = 1;                
     
        levelRows[8][0] = 1;  
        levelRows[8][1] = 0;
        levelRows[8][2] = 0xA;              
        levelRows[8][3] = 2;                
        levelRows[8][4] = 0xD;              
        levelRows[8][5] = 0;                 
 
        levelRows[9][0] = 1;                
        levelRows[9][1] = 4;                
        levelRows[9][2] = 0x0b;             
        levelRows[9][3] = 2;                
        levelRows[9][4] = 1;                
        levelRows[9][5] = 0;                 

       
        
        levelRows[0xA][0] = 1;              
        levelRows[0xA][1] = 1;              
        levelRows[0xA][2] = 5; 
        
        // Rows 11 to 19 get identical contents: group 1 gives row 0, column 2; group 2 gives row
        // 2, column 0; group 3 gives row 4, column 2.
        levelRows[0xB][0] = 1;              
        levelRows[0xB][1] = 0;
        levelRows[0xB][2] = 2;              
        levelRows[0xB][3] = 2;
        
        levelRows[0xB][4] = 2;              
        levelRows[0xB][5] = 0;              
        levelRows[0xB][6] = 3;              
        levelRows[0xB][7] = 4;              
        levelRows[0xB][8] = 2;              
        levelRows[0xB][9] = 4;          
        levelRows[0xB][0xA] = 2;         
        levelRows[0xB][0xB] = 4; 
        

        levelRows[0xC][0] = 1;              
        levelRows[0xC][1] = 0;              
        levelRows[0xC][2] = 2;              
        levelRows[0xC][3] = 2;              
        
        levelRows[0xC][4] = 2;              
        levelRows[0xC][5] = 0;              
        levelRows[0xC][6] = 3;              
        levelRows[0xC][7] = 4;              
        levelRows[0xC][8] = 2;              
        levelRows[0xC][9] = 4;              
        levelRows[0xC][0xA] = 2;            
        levelRows[0xC][0xB] = 4;            
        

        levelRows[0xD][0] = 1;                
        levelRows[0xD][1] = 0;                
        levelRows[0xD][2] = 2;                
        levelRows[0xD][3] = 2;                
        
        levelRows[0xD][4] = 2;                
        levelRows[0xD][5] = 0;                
        levelRows[0xD][6] = 3;                
        levelRows[0xD][7] = 4;                
        levelRows[0xD][8] = 2;                
        levelRows[0xD][9] = 4;                
        levelRows[0xD][0xA] = 2;              
        levelRows[0xD][0xB] = 4;              
        

        levelRows[0xE][0] = 1;                
        levelRows[0xE][1] = 0;                
        levelRows[0xE][2] = 2;                
        levelRows[0xE][3] = 2;                
        
        levelRows[0xE][4] = 2;                
        levelRows[0xE][5] = 0;                
        levelRows[0xE][6] = 3;                
        levelRows[0xE][7] = 4;                
        levelRows[0xE][8] = 2;                
        levelRows[0xE][9] = 4;                
        levelRows[0xE][0xA] = 2;              
        levelRows[0xE][0xB] = 4;              
        

        levelRows[0xF][0] = 1;                
        levelRows[0xF][1] = 0;                
        levelRows[0xF][2] = 2;                
        levelRows[0xF][3] = 2;                
        
        levelRows[0xF][4] = 2;                
        levelRows[0xF][5] = 0;                
        levelRows[0xF][6] = 3;                
        levelRows[0xF][7] = 4;                
        levelRows[0xF][8] = 2;                
        levelRows[0xF][9] = 4;                
        levelRows[0xF][0xA] = 2;              
        levelRows[0xF][0xB] = 4;              
        

        levelRows[0x10][0] = 1;                
        levelRows[0x10][1] = 0;                
        levelRows[0x10][2] = 2;                
        levelRows[0x10][3] = 2;                
        
        levelRows[0x10][4] = 2;                
        levelRows[0x10][5] = 0;                
        levelRows[0x10][6] = 3;                
        levelRows[0x10][7] = 4;                
        levelRows[0x10][8] = 2;                
        levelRows[0x10][9] = 4;                
        levelRows[0x10][0xA] = 2;              
        levelRows[0x10][0xB] = 4;              
        

        levelRows[0x11][0] = 1;
        levelRows[0x11][1] = 0;
        levelRows[0x11][2] = 2;
        levelRows[0x11][3] = 2;
        
        levelRows[0x11][4] = 2;
        levelRows[0x11][5] = 0;
        levelRows[0x11][6] = 3;
        levelRows[0x11][7] = 4;
        levelRows[0x11][8] = 2;
        levelRows[0x11][9] = 4;
        levelRows[0x11][0xA] = 2;
        levelRows[0x11][0xB] = 4;
        

        levelRows[0x12][0] = 1;
        levelRows[0x12][1] = 0;
        levelRows[0x12][2] = 2;
        levelRows[0x12][3] = 2;
        
        levelRows[0x12][4] = 2;
        levelRows[0x12][5] = 0;
        levelRows[0x12][6] = 3;
        levelRows[0x12][7] = 4;
        levelRows[0x12][8] = 2;
        levelRows[0x12][9] = 4;
        levelRows[0x12][0xA] = 2;
        levelRows[0x12][0xB] = 4;
        

        levelRows[0x13][0] = 1;
        levelRows[0x13][1] = 0;
        levelRows[0x13][2] = 2;
        levelRows[0x13][3] = 2;
        
        levelRows[0x13][4] = 2;
        levelRows[0x13][5] = 0;
        levelRows[0x13][6] = 3;
        levelRows[0x13][7] = 4;
        levelRows[0x13][8] = 2;
        levelRows[0x13][9] = 4;
        levelRows[0x13][0xA] = 2;
        levelRows[0x13][0xB] = 4;
		        
        // levelRows is then reused to build the second table; stageTable keeps the first array.
        stageTable = levelRows;
 
        // Same row count as stageTable; loadLevel only stores the chosen row in currentExtraRow
        // and reads none of its bytes.
        levelRows = new byte[][]{
            
            new byte[]{1,6,0,2,1,2,2,2,4,1,3,14,5,6,1,4,13,1,3,1},
            new byte[]{1,  2, 19,1,1, 2, 3, 4, 5, 1},
            new byte[]{1, 3,5,1,4},    
            new byte[]{1, 5,3,1,2},    
            new byte[]{1, 8, 4,2,2},
            new byte[]{1, 0, 1,1,3,2, 19,5,7,1},
            new byte[]{1,17,18,8,1, 2,9, 3,12,4},
            new byte[]{1,0,1,9,1},
            new byte[]{1,0,10,8,1,2,13,0,10,1},
            new byte[]{1,4, 11,9,2,2,1,0,11,1},
            new byte[]{1, 1, 5,10,2},
            new byte[]{1,0,2,13,3,2,2,0,14,4,3,4,2,15,1,4,2,4,12,2},
            new byte[]{1,0,2,18,3,2,2,0,15,4,3,4,2,17,1,4,2,4,14,2},
            new byte[]{1,0,2,17,3,2,2,0,19,4,3,4,2,12,1,4,2,4,15,2},
            new byte[]{1,0,2,13,3,2,2,0,18,4,3,4,2,17,1,4,2,4,12,2},
            new byte[]{1,0,2,13,3,2,2,0,16,4,3,4,2,14,1,4,2,4,18,2},
            new byte[]{1,0,2,18,3,2,2,0,16,4,3,4,2,13,1,4,2,4,19,2},
            new byte[]{1,0,2,12,3,2,2,0,15,4,3,4,2,18,1,4,2,4,13,2},
            new byte[]{1,0,2,17,3,2,2,0,20,4,3,4,2,15,1,4,2,4,14,2},
            new byte[]{1,0,2,15,3,2,2,0,12,4,3,4,2,7,3,4,2,4,16,2},
        };
        stageExtraTable = levelRows;
    }

    /**
     * Inclusive on both ends: randomRange(3, 5) calls randomBelow(3), which yields 0 to 2, giving
     * 3 to 5. When max is below min the bound is zero or negative, randomBelow returns 0 and the
     * result is min.
     */
    public static int randomRange(int min, int max) {
        return min + randomBelow(max - min + 1);
    }

    /**
     * A bound of zero or less returns 0 before reaching the modulo, which would throw on zero.
     */
    public static int randomBelow(int randomBase) {
        if (randomBase <= 0) {
            return 0;
        }
        return Math.abs(random.nextInt()) % randomBase;
    }

    /**
     * Passes with roughly percent in 100 chance. A value of 100 or more always passes.
     */
    public static boolean rollPercent(int percent) {
        // percent 30 passes on the rolls 0 to 29 of randomBelow(100).
        if (randomBelow(100) < percent) {
            return true;
        }
        return false;
    }

    /**
     * Resets the shared game counters and flags for a new quest, then hands off to QuestManager,
     * the inventory and the player, in that order.
     */
    public final void loadQuest() {
        gold = 250;
        eventPending = false;
        score = 0;
        // Start and view defaults; loadLevel later overwrites playerRow and playerCol from the
        // stage row.
        playerCol = 8;
        playerRow = 8;
        stageIndex = 0;
        viewRow = 10;
        viewCol = 3;
        // loadLevel reads the start row and column at indices startPoint*3-2 and startPoint*3-1, so
        // this value picks indices 13 and 14 of the stage row.
        startPoint = 5;

        bagOpen = false;
        shopCategory = 0;
        shopOpen = false;
        inBattle = false;
        System.out.println("load Quest");
        initTables();
        loaded = false;
        GameScreen.inventory.reset();
        System.out.println("resetbag");
        GameScreen.inventory.restoreItems();
        System.out.println("loadbag");
        GameScreen.player.reset();
        System.out.println("playerinit");
    }

    private static void initTables() {
        QuestManager.initQuestState();
    }

    /**
     * Returns null when the resource can't be read, after printing the stack trace, so callers
     * must check for null.
     */
    public static Image loadImage(String sPath) {
        Image imgCache = null;
        try {
            imgCache = Image.createImage(sPath);
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return imgCache;
    }

    /**
     * Printing is gated by logEnabled, which the static block sets to true.
     */
    public static void log(String info) {
        if (logEnabled) {
            System.out.println(info);
        }
    }

    /**
     * Needs loadResources to have filled imageData. For id 2 it decodes the 1673 bytes starting at
     * offset 6812; ids outside 0 to 5 print an error and return null.
     */
    public static Image loadImageById(int imageId) {
        Image imgLoaded = null;
        if (imageId > -1 & imageId < imageSizes.length) {
            imgLoaded = Image.createImage(imageData, imageSizes[imageId][0], imageSizes[imageId][1]);
            return imgLoaded;
        } else {
            System.out.println("ImageID Error");
            return null;
        }

    }

    /**
     * Fills flagData from index 0 for byteCount bytes, after skipping ignore bytes from the start
     * of the resource. Errors are logged, not thrown, so on a short or failed read the caller's
     * buffer may be left partly filled.
     */
    private void readResource(String path, int ignore, int byteCount, byte[] flagData) {
        InputStream in = null;
        try {
            in = getClass().getResourceAsStream(path);
            if (ignore != 0) {
                // ignore is a byte offset from the file start, which is how loadLevel reaches a
                // level's tile block.
                in.skip(ignore);
            }
            // A single read may return fewer bytes than asked, so all byteCount are waited for.
            new DataInputStream(in).readFully(flagData, 0, byteCount);
        } catch (IOException ex) {
            log("read " + path + " error");
        } finally {
            if (in != null) {
                try {
                    // The close is attempted whether or not the read succeeded.
                    in.close();
                    log("read " + path + " pass");
                } catch (IOException ex) {
                }
            }
        }
    }

    /**
     * Image bytes first, then the level index; loadLevel and loadImageById both depend on this
     * having run.
     */
    public final void loadResources() {
        readResource("/res/m.f", 0, imageData.length, imageData);
        loadLevelHeader("/res/m.tgm");
    }

    /**
     * Requests a garbage collection, then sleeps 40 ms, swallowing any interruption;
     * MusicPlayer.release calls it after closing its players.
     */
    public static void pauseFrame() {
        System.gc();
        try {
            Thread.sleep(40L);
        } catch (Exception ex) {
        }
    }

    /**
     * Combines four bytes big-endian with byte1 highest, each taken unsigned: 0x00, 0x00, 0x02,
     * 0x10 gives 0x210 = 528.
     */
    private int bytesToInt(byte byte1, byte byte2, byte byte3, byte byte4) {
        int i = (unsignedByte(byte1) << 24) + (unsignedByte(byte2) << 16) + (unsignedByte(byte3) << 8) + unsignedByte(byte4);
        return i;
    }

    /**
     * Maps a signed byte to 0 to 255: -1 becomes 255, -128 becomes 128.
     */
    private static int unsignedByte(byte b) {
        if (b >= 0) {
            return b;
        } else {
            return 256 + b;
        }
    }

    /**
     * Reads level levelIndex's index entry, loads its tile block and unpacks it into the grids,
     * then sets the stage rows, the player start and the spawn list. Needs loadResources to have
     * run so levelData is present.
     */
    public final void loadLevel(int levelIndex) {
        // The entry's bytes are passed highest offset first, so the stored offset is
        // little-endian: entry bytes 0x10, 0x02, 0, 0 give 0x0210 = 528 bytes to skip from the
        // file start. Level 3's entry lives at levelData[18] to levelData[23].
        int n = bytesToInt(levelData[levelIndex * 6 + 3],
                levelData[levelIndex * 6 + 2], levelData[levelIndex * 6 + 1],
                levelData[levelIndex * 6]);
        mapCols = unsignedByte(levelData[levelIndex * 6 + 5]);
        mapRows = unsignedByte(levelData[levelIndex * 6 + 4]);
        // Cell count; for 10 rows by 12 columns it is 120, so 120 * tileLength bytes are read.
        int length = mapRows * mapCols;
        // Clearing the field first means the previous level's array is no longer referenced while
        // the new one is allocated; the grid fields below follow the same order.
        tileData = null;
        tileData = new byte[length * tileLength];
        readResource("/res/m.tgm", n, length * tileLength, tileData);

        floorData = null;
        overlayData = null;
        itemData = null;
        zoneData = null;
        extraData = null;

        floorData = new byte[mapRows][mapCols];
        overlayData = new byte[mapRows][mapCols];
        itemData = new byte[mapRows][mapCols];
        zoneData = new byte[mapRows][mapCols];
        extraData = new byte[mapRows][mapCols];
        // Each cell takes four consecutive bytes in row-major order: floor, overlay, item, zone.
        // With 12 columns, cell (2, 3) starts at (2*12+3)*4 = 108, so its bytes are 108 to 111.
        // The indexing needs tileLength of at least 4 so tileData covers every index read.
        for (int i = 0; i < mapRows; i++) {
            for (int j = 0; j < mapCols; j++) {
                floorData[i][j] = tileData[(i * mapCols + j) * 4];
                overlayData[i][j] = tileData[(i * mapCols + j) * 4 + 1];
                itemData[i][j] = tileData[(i * mapCols + j) * 4 + 2];
                zoneData[i][j] = tileData[(i * mapCols + j) * 4 + 3];
            }
        }
        // Dumps each grid to the console row-major on one line, followed by a label.
        for (int i = 0; i < mapRows; i++) {
            for (int j = 0; j < mapCols; j++) {
                System.out.print(floorData[i][j] + "   ");
            }
        }
        System.out.println("floordata");
        for (int i = 0; i < mapRows; i++) {
            for (int j = 0; j < mapCols; j++) {
                System.out.print(zoneData[i][j] + "   ");
            }
        }
        System.out.println("zoonData");
        for (int i = 0; i < mapRows; i++) {
            for (int j = 0; j < mapCols; j++) {
                System.out.print(overlayData[i][j] + "   ");
            }
        }
        System.out.println("docarData");
        for (int i = 0; i < mapRows; i++) {
            for (int j = 0; j < mapCols; j++) {
                System.out.print(itemData[i][j] + "   ");
            }
        }
        System.out.println("itemData");

        // Both rows are chosen by levelIndex, while the spawn list below is chosen by stageIndex.
        currentStageRow = stageTable[levelIndex];
        currentExtraRow = stageExtraTable[levelIndex];
        //按当前出生点从关卡行中取玩家的行和列
        playerRow = currentStageRow[startPoint * 3 - 2];
        playerCol = currentStageRow[startPoint * 3 - 1];
        // Stage 4's row {2, 1} gives spawnCount 1; stage 0's empty row gives 0.
        spawnPoints = stageMonsters[stageIndex];
        spawnCount = spawnPoints.length / 2;
    }

    /**
     * Reads the header of /res/m.tgm: byte 0 is the level count, byte 1 the bytes per cell, then
     * six bytes per level into levelData, 120 bytes for 20 levels.
     */
    private void loadLevelHeader(String file) {
        InputStream in = null;
        try {
            in = getClass().getResourceAsStream(file);
            // levelCount and tileLength are read only on the first call. Later calls reuse them
            // and skip the two header bytes before rereading levelData.
            if (levelCount == 0) {//只读一次
                levelCount = in.read();
                System.out.println("levelAll==" + levelCount);
                tileLength = in.read();
                System.out.println("tileLength==" + tileLength);
            } else {
                in.skip(2);
            }
            // levelData is reallocated on every call, sized from the level count kept since the
            // first call.
            levelData = new byte[levelCount * 6];
            new DataInputStream(in).readFully(levelData, 0, levelCount * 6);
        } catch (IOException ex) {
            // On a read error levelData may be left partly filled.
            System.out.println("read " + file + " error");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ex) {
                }
            }
        }
    }

    // The game's text and data tables: stage names, dialogue, battles, monsters and units.

    // One name per stage, indexed by stageIndex.
    public String[] locationNames = {
        "村庄", "东林", "西林", "南林", "北林", "河岸", "山路", "山洞", "古井", "荒原",
        "城门", "城东", "城西", "城南", "城北", "塔一层", "塔二层", "塔三层", "塔四层", "塔顶"
    };

    /**
     * Speaker names; by the speakers table, index 0 speaks dialogue group 6, index 2 group 7, and
     * index 1 every other group.
     */
    public static String[] npcNames = { "旁白", "村民", "长老" };

    // Dialogue groups. A new game opens group 6; quest results open the others.
    public static String[][] dialogues = {
        { "路上小心。" },
        { "南林里有宝箱。" },
        { "去东林看看吧。" },
        { "北林的怪物很强。" },
        { "河岸那边有路。" },
        { "山路尽头是山洞。" },
        { "你醒来时已在村中。", "方向键移动，5键对话。" },
        { "你来得正好。", "请去西林找我的朋友。" },
        { "谢谢你带来消息。" }
    };

    // The speaker of each dialogue line, an index into npcNames, in the shape of dialogues.
    public static byte[][] speakers = {
        { 1 }, { 1 }, { 1 }, { 1 }, { 1 }, { 1 }, { 0, 0 }, { 2, 2 }, { 1 }
    };

    // Per stage, pairs; a random battle fights monster spawnPoints[0]. Empty: no battles.
    public byte[][] stageMonsters = {
        {}, { 1, 1 }, { 1, 1 }, { 1, 1 }, { 2, 1 }, { 2, 1 }, { 3, 1 }, { 3, 1 }, { 3, 1 }, { 3, 1 },
        { 3, 1 }, { 3, 1 }, { 3, 1 }, { 3, 1 }, { 3, 1 }, { 3, 1 }, { 3, 1 }, { 3, 1 }, { 3, 1 }, { 3, 1 }
    };

    // Per monster id: 2 hp, 3 and 4 damage range, 5 defence, 7 and 8 attack ids, 9 experience.
    public byte[][] monsterStats = {
        { 0, 0, 10, 1, 3, 1, 0, 0, 1, 20 },
        { 1, 0, 12, 1, 3, 1, 0, 0, 1, 20 },
        { 2, 0, 30, 4, 8, 3, 0, 0, 1, 30 },
        { 3, 0, 100, 30, 50, 8, 0, 1, 2, 60 }
    };

    // Per attack id: 13 and 14 add to the monster's damage range.
    public byte[][] attackBonuses = {
        { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
        { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 2 },
        { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 5 }
    };

    // Per unit: 2 kind (1 equipment, 2 usable), 3 icon frame, 5 equip slot, 6 to 11 stats,
    // 13 name index, 14 and 15 price. Row 0 is gold, row 1 the starting weapon.
    public byte[][] unitData = {
        { 0, 0, 0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 50 },
        { 1, 0, 1, 1, 0, 0, 0, 3, 5, 0, 0, 0, 0, 1, 0, 20 },
        { 2, 0, 1, 2, 0, 1, 2, 0, 0, 1, 0, 0, 0, 2, 0, 30 },
        { 3, 0, 1, 3, 0, 2, 4, 0, 0, 0, 1, 0, 0, 3, 0, 40 },
        { 4, 0, 2, 4, 0, -1, 20, 0, 0, 0, 0, 0, 0, 4, 0, 10 },
        { 5, 0, 1, 5, 0, 3, 0, 1, 1, 0, 0, 0, 0, 5, 0, 60 }
    };

    /**
     * Six names, one per unitData row; row i holds i at byte 13, so row 4 is named by
     * unitNames[4].
     */
    public String[] unitNames = { "金币", "短剑", "皮帽", "布衣", "药水", "项链" };

    /**
     * Six names, the same count as the stat bytes 6 to 11 of each unitData row.
     */
    public String[] statNames = { "生命", "最小伤害", "最大伤害", "力量", "敏捷", "防御" };
}
