/*
 * Renders an isometric tile map through two off-screen buffers that take turns as the shown frame.
 * drawTiles (also reached through redraw) turns the GameData view position into the static
 * tileIndices table of map cell indices, and every drawing method reads that table, so whatever it
 * holds when initDraw or renderFrame runs is what gets painted. initDraw paints the whole view
 * into buffer A. Each renderFrame then repaints only the exposed strip into the other buffer,
 * copies the old buffer in shifted by one tile step, and flips currentBuffer. paint shows the
 * current buffer at offsetX/offsetY, and drawFrontTiles draws the two rows ahead of the view
 * straight onto the screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MapView {
      /**
       * Screen position of the shown buffer's top-left corner in paint. scrollMap moves it by one
       * tile step (16, 8) per scroll to cancel the shift of the copied image, and initDraw resets
       * it to (-6, 0).
       */
      public int offsetX = -6;
      public int offsetY = 0;
      /**
       * Odd screen rows are indented by half of this width (16), and rows advance by half of
       * tileHeight (8) in tileOffsetX and tileOffsetY.
       */
      public int tileWidth = 32;
      public int tileHeight = 16;
      private Image bufferImageA;
      private Image bufferImageB;
      private Graphics bufferGraphicsA;
      private Graphics bufferGraphicsB;
      /**
       * Size of tileIndices, 24 screen rows by 7 tiles. The scroll code addresses rows and columns
       * relative to these, and drawRow paints floor only on rows below visibleRows - 2.
       */
      public static int visibleRows = 24;
      public static int visibleCols = 7;
      /**
       * 0 while bufferImageA holds the shown frame and 1 for bufferImageB; renderFrame draws into
       * the other one before flipping this.
       */
      private int currentBuffer = 0;
      /**
       * Map cell index per screen row and column, as mapRow * mapCols + mapCol, or -1 where the
       * cell lies off the map. Because it is static, each MapView constructor replaces the single
       * table that every instance and static helper uses.
       */
      public static int[][] tileIndices;
      /**
       * Pixel size of both off-screen buffers.
       */
      public int viewWidth = 188;
      public int viewHeight = 165;
      /**
       * Buffer-space position of screen row 0, column 0; the constructor sets (-16, -8), so the
       * first tiles start half a tile above and left of the buffer edge.
       */
      public int originX;
      public int originY;
      private Sprite floorSprite;
      public Sprite overlaySprite;
      public Sprite blockSprite;


      public MapView(GameScreen game) {
            // The new table is all zeros, and 0 is a real map index (cell 0), not the -1 that
            // means off-map, so every entry points at cell 0 until drawTiles runs.
            tileIndices = new int[visibleRows][visibleCols];
            if (this.bufferImageA == null) {
                  this.bufferImageA = Image.createImage(this.viewWidth, this.viewHeight);
            }

            if (this.bufferImageB == null) {
                  this.bufferImageB = Image.createImage(this.viewWidth, this.viewHeight);
            }

            this.bufferGraphicsA = this.bufferImageA.getGraphics();
            this.bufferGraphicsB = this.bufferImageB.getGraphics();
            this.setOrigin(-16, -8);
            this.floorSprite = new Sprite(GameData.loadImageById(0), 30, 16);
            this.blockSprite = new Sprite(GameData.loadImageById(4), 30, 61);
            this.blockSprite.setOffset(15, 53);
            this.overlaySprite = new Sprite(GameData.loadImageById(3), 30, 64);
            this.overlaySprite.setOffset(15, 56);
      }

      /**
       * Only recomputes tileIndices; nothing is drawn until initDraw or renderFrame.
       */
      public final void redraw() {
            this.drawTiles();
      }

      public final void initDraw() {
            System.out.println("in initdraw");
            this.offsetX = -6;
            this.offsetY = 0;
            this.bufferGraphicsA.setClip(0, 0, this.bufferImageA.getWidth(), this.bufferImageA.getHeight());
            this.bufferGraphicsB.setClip(0, 0, this.bufferImageB.getWidth(), this.bufferImageB.getHeight());
            // Both buffers are cleared, but only A receives the full floor. Setting currentBuffer
            // to 0 makes the first renderFrame read A as its source and compose into B.
            this.bufferGraphicsA.setColor(0, 0, 0);
            this.bufferGraphicsA.fillRect(0, 0, this.bufferImageA.getWidth(), this.bufferImageA.getHeight());
            this.bufferGraphicsB.fillRect(0, 0, this.bufferImageB.getWidth(), this.bufferImageB.getHeight());
            System.out.println("begin to draw floor");
            this.drawFloor(this.bufferGraphicsA);
            this.currentBuffer = 0;
            System.out.println("out initdraw");
      }

      public final void drawTiles() {
            // firstColumn's result serves as the starting map row and firstRow's as the starting
            // map column, because computeTileIndices multiplies its first argument by mapCols.
            int colBase = firstColumn();
            int rowBase = firstRow();

            // Each step fills two screen rows: even row 2*step starts at (colBase+step,
            // rowBase+step), and the odd row one map row further. With colBase 4 and rowBase 9,
            // screen rows 0, 1 and 2 start at (4, 9), (5, 9) and (5, 10); 12 steps cover all 24
            // rows.
            for (int step = 0; step < visibleRows / 2; ++step) {
                  computeTileIndices(colBase + step, rowBase + step, 2 * step, tileIndices);
                  computeTileIndices(colBase + step + 1, rowBase + step, 2 * step + 1, tileIndices);
            }

      }

      private static int firstColumn() {
            // The parity of viewCol decides how viewRow is halved. With playerRow 10 and viewRow 5:
            // viewCol 2 gives 10-2-2 = 6, and viewCol 3 gives 10-3-3 = 4.
            return GameData.viewCol % 2 == 0 ? GameData.playerRow - GameData.viewCol - GameData.viewRow / 2 : GameData.playerRow - GameData.viewCol - (GameData.viewRow + 1) / 2;
      }

      private static int firstRow() {
            // For example, playerCol 8, viewCol 3 and viewRow 5 give 8+3-2 = 9.
            return GameData.playerCol + GameData.viewCol - GameData.viewRow / 2;
      }

      /**
       * Only the four pairs with one of dx, dy equal to ±1 and the other 0 draw anything. Any
       * other pair leaves the target merely cleared, yet currentBuffer still flips.
       */
      public final void renderFrame(int dx, int dy) {
            // The shown buffer is the copy source and the other one is repainted, so no image is
            // read and written in the same pass.
            if (this.currentBuffer == 0) {
                  this.scrollMap(this.bufferGraphicsB, this.bufferImageA, dx, dy);
            } else if (this.currentBuffer == 1) {
                  this.scrollMap(this.bufferGraphicsA, this.bufferImageB, dx, dy);
            }
            this.currentBuffer = 1 - this.currentBuffer;
      }

      private void clearGraphics(Graphics g) {
            g.setColor(0, 0, 0);
            g.setClip(0, 0, this.viewWidth, this.viewHeight);
            g.fillRect(0, 0, this.viewWidth, this.viewHeight);
      }

      /**
       * Composes the next frame: newly exposed tiles come from tileIndices, and the rest is the
       * previous frame redrawn one tile step away (16 px across, 8 px down or up). The offset
       * change after each copy cancels that step on screen. With dx=-1, offsetX goes from -6 to
       * -22 while the copy lands at x 16, so old content stays at -22+16 = -6.
       */
      private void scrollMap(Graphics destGraphics, Image srcImage, int dx, int dy) {

            // Clear the graphics context before drawing
            clearGraphics(destGraphics);

            // Scroll with dx=-1, dy=0
            if (dx == -1 && dy == 0) {
                  // The old image is copied on top afterwards at (16, 8), so these fresh tiles
                  // stay visible only in the uncovered top and left strips, and the copied frame
                  // wins wherever they overlap.
                  drawRow(destGraphics, 0, 0, visibleCols - 1);
                  drawRow(destGraphics, 1, 0, visibleCols - 1);
                  drawRow(destGraphics, 2, 0, visibleCols - 1);

                  drawRowObjects(destGraphics, 3, 0, visibleCols - 1);
                  drawRowObjects(destGraphics, 4, 0, visibleCols - 1);
                  drawRowObjects(destGraphics, 5, 0, visibleCols - 1);
                  drawRowObjects(destGraphics, 6, 0, visibleCols - 1);

                  // Redraw the edge columns of the remaining rows
                  for (int i = 3; i < visibleRows; i++) {
                        drawRow(destGraphics, i, 0, 1);
                  }

                  // Draw the old buffer at adjusted position
                  destGraphics.setClip(0, 0, this.viewWidth, this.viewHeight);
                  destGraphics.drawImage(srcImage, 16, 8, 0);

                  offsetX -= 16;
                  offsetY -= 8;
            }
            // Scroll with dx=1, dy=0
            else if (dx == 1 && dy == 0) {
                  // Redraw the edge columns of all but the last two rows
                  for (int i = 0; i < visibleRows - 2; i++) {
                        // The right edge columns come first, so the copy at (-16, -8) covers them
                        // except in the strip it leaves bare on the right.
                        drawRow(destGraphics, i, visibleCols - 2, visibleCols - 1);
                  }

                  // Draw the old buffer at adjusted position
                  destGraphics.setClip(0, 0, this.viewWidth, this.viewHeight);
                  destGraphics.drawImage(srcImage, -16, -8, 0);

                  // These are drawn after the copy, so the new bottom rows overlap it. The last
                  // two rows get objects only, which matches drawRow, since it skips floor on
                  // those rows anyway.
                  drawRow(destGraphics, visibleRows - 5, 0, visibleCols - 1);
                  drawRow(destGraphics, visibleRows - 4, 0, visibleCols - 1);
                  drawRow(destGraphics, visibleRows - 3, 0, visibleCols - 1);

                  drawRowObjects(destGraphics, visibleRows - 2, 0, visibleCols - 1);
                  drawRowObjects(destGraphics, visibleRows - 1, 0, visibleCols - 1);

                  offsetX += 16;
                  offsetY += 8;
            }
            // Scroll with dx=0, dy=-1
            else if (dy == -1 && dx == 0) {
                  // Same layout as dx=-1 except the copy lands at (-16, 8), so the exposed edge is
                  // on the right, columns visibleCols-2 and visibleCols-1.
                  drawRow(destGraphics, 0, 0, visibleCols - 1);
                  drawRow(destGraphics, 1, 0, visibleCols - 1);
                  drawRow(destGraphics, 2, 0, visibleCols - 1);

                  drawRowObjects(destGraphics, 3, 0, visibleCols - 1);
                  drawRowObjects(destGraphics, 4, 0, visibleCols - 1);

                  drawRowObjects(destGraphics, 5, 0, visibleCols - 1);
                  drawRowObjects(destGraphics, 6, 0, visibleCols - 1);

                  // Redraw the edge columns of the remaining rows
                  for (int i = 3; i < visibleRows; i++) {
                        drawRow(destGraphics, i, visibleCols - 2, visibleCols - 1);
                  }

                  // Draw the old buffer at adjusted position
                  destGraphics.setClip(0, 0, this.viewWidth, this.viewHeight);
                  destGraphics.drawImage(srcImage, -16, 8, 0);

                  offsetX += 16;
                  offsetY -= 8;
            }
            // Scroll with dx=0, dy=1
            else if (dy == 1 && dx == 0) {
                  // Redraw the edge columns of all but the last two rows
                  for (int i = 0; i < visibleRows - 2; i++) {
                        // Mirror of dx=1: the copy lands at (16, -8), so columns 0 and 1 form the
                        // exposed edge, and the bottom rows are drawn over the copy.
                        drawRow(destGraphics, i, 0, 1);
                  }

                  // Draw the old buffer at adjusted position
                  destGraphics.setClip(0, 0, this.viewWidth, this.viewHeight);
                  destGraphics.drawImage(srcImage, 16, -8, 0);

                  drawRow(destGraphics, visibleRows - 5, 0, visibleCols - 1);
                  drawRow(destGraphics, visibleRows - 4, 0, visibleCols - 1);
                  drawRow(destGraphics, visibleRows - 3, 0, visibleCols - 1);


                  drawRowObjects(destGraphics, visibleRows - 2, 0, visibleCols - 1);
                  drawRowObjects(destGraphics, visibleRows - 1, 0, visibleCols - 1);

                  offsetX -= 16;
                  offsetY += 8;
                  return;
            }

      }

      /**
       * Fills one screen row. Column k walks diagonally, map row startRow+k and map column
       * startCol-k, and a cell outside 0..mapRows-1 or 0..mapCols-1 gets -1. With mapCols 20,
       * startRow 3 and startCol 5, k = 2 gives 5*20 + 3 = 103.
       */
      private static void computeTileIndices(int startRow, int startCol, int rowIndex, int[][] tileIndices) {
            for (int k = 0; k < visibleCols; ++k) {
                  if (startRow + k >= 0 && startCol - k >= 0 && startRow + k < GameData.mapRows && startCol - k < GameData.mapCols) {
                        tileIndices[rowIndex][k] = (startRow + k) * GameData.mapCols + startCol - k;
                  } else {
                        tileIndices[rowIndex][k] = -1;
                  }
            }

      }

      /**
       * Moves the shown buffer without repainting; paint uses the new offsets on its next call.
       */
      public final void shiftOrigin(int deltaX, int deltaY) {
            this.offsetX += deltaX;
            this.offsetY += deltaY;
      }

      /**
       * Decodes a tileIndices value back to row index / mapCols and column index % mapCols.
       * Indices outside the map, including -1, give 0, which every drawer treats as empty. The
       * other three getters share this rule.
       */
      public static byte getBaseTile(int mapIndex) {
            if (isInBounds(mapIndex)) {
                  byte baseTile = GameData.floorData[mapIndex / GameData.mapCols][mapIndex % GameData.mapCols];
                  return baseTile;
            } else {
                  return 0;
            }
      }

      public static byte getOverlayTile(int mapIndex) {
            if (isInBounds(mapIndex)) {
                  byte overlayTile = GameData.overlayData[mapIndex / GameData.mapCols][mapIndex % GameData.mapCols];
                  return overlayTile;
            } else {
                  return 0;
            }
      }

      public static byte getObjectTile(int mapIndex) {
            if (isInBounds(mapIndex)) {
                  byte objectTile = GameData.itemData[mapIndex / GameData.mapCols][mapIndex % GameData.mapCols];
                  return objectTile;
            } else {
                  return 0;
            }
      }

      public static byte getFlagTile(int mapIndex) {
            if (isInBounds(mapIndex)) {
                  byte flagTile = GameData.zoneData[mapIndex / GameData.mapCols][mapIndex % GameData.mapCols];
                  return flagTile;
            } else {
                  return 0;
            }
      }

      private static boolean isInBounds(int mapIndex) {
            return mapIndex >= 0 && mapIndex < GameData.mapRows * GameData.mapCols;
      }

      /**
       * The fixed clip and black fill cover the screen area whatever the view size. Then the
       * buffer just composed by renderFrame (or A after initDraw) is drawn at the offset, and
       * black shows wherever it does not reach.
       */
      public final void paint(Graphics g) {
            // Set clipping
            g.setClip(0, 0, 200, 300);
            // Draw black background
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, 176, 200);

            // Draw the current appropriate buffer
            if (this.currentBuffer == 0) {

                  g.drawImage(this.bufferImageA, this.offsetX, this.offsetY, 0);
            } else {

                  g.drawImage(this.bufferImageB, this.offsetX, this.offsetY, 0);
            }
      }

      // Calculate screen X position with current origin offset
      public final int screenX(int row, int col) {
            // The +16 matches the point drawRowObjects uses in buffer space, so a tile drawn here
            // lands on the same pixels as its copy in the shown buffer. Row 3, column 2 with
            // offsetX -6 gives -6 + (-16 + 64 + 16) + 16 = 74.
            return this.offsetX + this.tileOffsetX(row, col) + 16;  // Add offset to initial position
      }

      // Calculate screen Y position with current origin offset
      public final int screenY(int row, int col) {
            // Row 3 with offsetY 0 gives 0 + (-8 + 3*16/2) + 8 = 24.
            return this.offsetY + this.tileOffsetY(row) + 8;  // Add offset to initial position
      }

      private int tileOffsetX(int row, int col) {
            // Odd rows shift right by half a tile so they interleave with even rows.
            return row % 2 != 0
                    ? this.originX + col * this.tileWidth + this.tileWidth / 2
                    : this.originX + col * this.tileWidth;
      }

      private int tileOffsetY(int row) {
            // row * tileHeight is multiplied before halving, so odd rows also land on whole
            // multiples of 8.
            return this.originY + row * this.tileHeight / 2;
      }

      private void setOrigin(int x, int y) {
            this.originX = x;
            this.originY = y;
      }

      /**
       * Paints every cell of the view; used only by initDraw, and reads tileIndices as it stands.
       */
      private void drawFloor(Graphics g) {
            for (int i = 0; i < tileIndices.length; i++) {
                  drawRow(g, i, 0, tileIndices[i].length - 1);
            }
      }

      /**
       * Draws straight onto the screen graphics, not a buffer. viewRow+2 must stay below 24 and viewCol
       * below 7, or tileIndices throws.
       */
      public final void drawFrontTiles(Graphics g) {
            this.drawTile(g, GameData.viewRow + 1, GameData.viewCol);
            this.drawTile(g, GameData.viewRow + 2, GameData.viewCol);
      }

      /**
       * Object values 1 to 13 get their overlay drawn above the block. For other objects, or none,
       * drawRow paints the overlay with the floor instead, so each cell's overlay comes from at
       * most one of the two paths.
       */
      private static boolean isSolidTile(int row, int col) {
            return getObjectTile(tileIndices[row][col]) >= 1 && getObjectTile(tileIndices[row][col]) <= 13;
      }

      /**
       * Same block and overlay rule as drawRowObjects, but placed in screen coordinates through
       * screenX and screenY.
       */
      private void drawTile(Graphics g, int row, int col) {
            if (tileIndices[row][col] != -1 && getObjectTile(tileIndices[row][col]) > 0) {
                  this.blockSprite.drawFrameAt(g, this.screenX(row, col), this.screenY(row, col),
                          getObjectTile(tileIndices[row][col]) - 1);
                  if (isSolidTile(row, col) && getOverlayTile(tileIndices[row][col]) > 0) {
                        this.overlaySprite.drawFrameAt(g, this.screenX(row, col), this.screenY(row, col),
                                getOverlayTile(tileIndices[row][col]) - 1);
                  }
            }

      }

      /**
       * endCol is inclusive. Floor is skipped on the last two rows: row 22 starts at y = -8 + 22*8
       * = 168, past the 165-pixel buffer. Objects are still drawn for those rows.
       */
      private void drawRow(Graphics g, int row, int startCol, int endCol) {
            if (row < tileIndices.length - 2) {
                  for (int col = startCol; col < endCol + 1; ++col) {
                        if (tileIndices[row][col] != -1 && getBaseTile(tileIndices[row][col]) > 0) {
                              this.floorSprite.drawFrameAt(g, this.tileOffsetX(row, col), this.tileOffsetY(row),
                                      getBaseTile(tileIndices[row][col]) - 1);
                              if (!isSolidTile(row, col) && getOverlayTile(tileIndices[row][col]) > 0) {
                                    this.overlaySprite.drawFrameAt(g, this.tileOffsetX(row, col) + 16, this.tileOffsetY(row) + 8,
                                            getOverlayTile(tileIndices[row][col]) - 1);
                              }
                        }
                  }
            }

            // Objects follow the whole row's floor, so a block covers the floor of its own row;
            // rows painted later overlap earlier ones.
            this.drawRowObjects(g, row, startCol, endCol);
      }

      /**
       * Blocks use the +16, +8 point, and the frame is the object value minus 1, so value 1
       * selects frame 0.
       */
      private void drawRowObjects(Graphics g, int row, int startCol, int endCol) {
            for (int col = startCol; col < endCol + 1; ++col) {
                  if (tileIndices[row][col] != -1 && getObjectTile(tileIndices[row][col]) > 0) {
                        this.blockSprite.drawFrameAt(g, this.tileOffsetX(row, col) + 16, this.tileOffsetY(row) + 8,
                                getObjectTile(tileIndices[row][col]) - 1);
                        if (isSolidTile(row, col) && getOverlayTile(tileIndices[row][col]) > 0) {
                              this.overlaySprite.drawFrameAt(g, this.tileOffsetX(row, col) + 16, this.tileOffsetY(row) + 8,
                                      getOverlayTile(tileIndices[row][col]) - 1);
                        }
                  }
            }

      }
}
