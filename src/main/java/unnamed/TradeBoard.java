package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Two-mode trade panel: shop grid and inventory list
public final class TradeBoard {
  public GameScreen owner;
  private Image backgroundImage;
  public int cursor = 0;
  public int mode = 1;  // 1=shop grid, 2=inventory list

  public TradeBoard(GameScreen owner) {
    this.owner = owner;
    this.backgroundImage = GameData.loadImage("/res/trade/backgroundtrade.png");
  }

  public final void paint(Graphics g) {
    // shopCategory 7 always forces the inventory list, even after action 2222 switched back to the
    // grid.
    if(GameData.shopCategory == 7) {
      this.mode = 2;
    }
    // Sixteen tiles 10 px apart cover the top 160 px.
    for (int i = 0; i < 16; ++i) {
      g.drawImage(this.backgroundImage, 0, i * 10, 0);
    }

    switch (this.mode) {
      case 2: {
        for (int i = 0; i < GameScreen.inventory.items.size(); ++i) {
          Unit m = (Unit) GameScreen.inventory.items.elementAt(i);
          g.drawString(m.label, 20, i * 32, 0);

          if (i == this.cursor) {
            m.draw(g, 2, 160, GameScreen.inventory);
          }
        }
        GameScreen.setClipSlots(g, 2, 6, 8);
        break;
      }
      case 1: {
        for (int i = 0; i < 4; i++) {
          for (int j = 0; j < 4; j++) {
            // shopCategory is 1-based here. Cells are 32 px apart from (26, 16), and cells past
            // the end of the category stay empty but still get a frame.
            if (i * 4 + j < GameScreen.inventory.slots[GameData.shopCategory - 1].size()) {
              ((Unit) GameScreen.inventory.slots[GameData.shopCategory - 1].elementAt(i * 4 + j)).draw(g, 2, 160, GameScreen.inventory);
            }
            if (i * 4 + j == this.cursor) {
              // The black bracket is drawn first and the white one 1 px outside it, giving an
              // outlined cursor.
              g.setColor(0, 0, 0);
              GameScreen.drawCornerBrackets(g, j * 32 + 26, 16 + -1 + i * 32, 28, 28, 6);
              g.setColor(255, 255, 255);
              GameScreen.drawCornerBrackets(g, j * 32 + 26 - 1, 16 + -2 + i * 32, 30, 30, 8);
            }
            g.setColor(175, 174, 168);
            g.drawRect(j * 32 + 26 + 1, 16 + i * 32, 24 + 1, 24 + 1);
          }
        }
        owner.drawHealthBar(g);

        GameScreen.setClipSlots(g, 1, 7, 8);
        break;
      }
    }
  }

  private void moveCursor(int dir) {
    if ((dir == -1) | (dir == 1)) {
      this.cursor = ((this.cursor + dir) + 16) % (16);
    }
    if ((dir == -2) | (dir == 2)) {
      // A vertical step moves four cells, one grid row, wrapping over all 16. From cell 14, one
      // row down gives (14 + 4 + 16) % 16 = 2.
      this.cursor = ((this.cursor + dir * 2) + 16) % (16);
    }
  }

  private void activate() {
    switch (this.mode) {
      case 1: {
        // Empty grid cells are ignored.
        if (this.cursor < (GameScreen.inventory.slots[GameData.shopCategory - 1]).size()) {
          GameScreen.inventory.dropFromSlot(GameData.shopCategory - 1, this.cursor);
        }
        break;
      }
      case 2: {
        GameScreen.inventory.sellItem(this.cursor, 1);
        return;
      }
      case 3: {
        return;
      }
    }
  }

  private void reset() {
    // GameScreen.paint shows the board only while shopOpen is set. Clearing it closes the board, and
    // the next open starts on the grid at cell 0.
    GameData.shopOpen = false;
    this.cursor = 0;
    this.mode = 1;
  }

  public final boolean handleKey(int action) {
    switch (action) {
      case 4: {
        this.moveCursor(-1);
        return true;
      }
      case 64: {
        this.moveCursor(2);
        return true;
      }
      case 2: {
        this.moveCursor(-2);
        return true;
      }
      case 32: {
        this.moveCursor(1);
        return true;
      }
      case 8192: {
        this.activate();
        return true;
      }
      case 16384: {
        this.reset();
        return true;
      }
      case 2222: {
        switch (this.mode) {
          case 2: {
            this.mode = 1;
            return true;
          }
          case 1: {
            this.mode = 2;
            return true;
          }
        }
        // Action 2222 is consumed even when mode is neither 1 nor 2.
        return true;
      }
    }
    return false;
  }
}
