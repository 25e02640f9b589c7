package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Three-tab panel at the bottom of the screen: inventory items, equipped slots and the player's list
public final class TradeTabs {
  public Image iconImage;
  public Image frameImage;
  public int row = 0;
  public int screenPosition = 0;  // 0=inventory items, 1=equipped slots, 2=player list
  public String[] categoryNames = { "\u6b66\u5668", "\u5e3d\u5b50", "\u8863\u670d", "\u9879\u94fe" }; // 武器/帽子/衣服/项链
  public int scrollOffset = 0;  // minus the inventory rows scrolled past
  public int pageItemCount;

  public TradeTabs(GameScreen owner) {
    this.iconImage = GameData.loadImage("/res/trade/cd1.png");
    this.frameImage = GameData.loadImage("/res/trade/cd2.png");
  }

  /**
   * The highlighted tab's box has its own base x: 47, 70 and 98 for tabs 0, 1 and 2.
   */
  public final void paint(Graphics g) {
    g.setColor(0, 0, 0);
    g.fillRect(0, 146, 176, 62);
    g.drawImage(this.iconImage, 37, 8, 0);
    g.drawImage(this.frameImage, 0, 146, 0);
    g.setColor(255, 255, 255);

    switch (this.screenPosition) {
      case 0:
        this.paintItems(g);
        g.drawRect(47 + this.screenPosition * 27, 16, 30, 15);
        break;
      case 1:
        this.paintCategories(g);
        g.drawRect(43 + this.screenPosition * 27, 16, 27, 15);
        return;
      case 2:
        this.paintSlots(g);
        g.drawRect(44 + this.screenPosition * 27, 16, 30, 15);
        return;
    }
  }

  private void paintCategories(Graphics g) {
    for (int i = 0; i < this.categoryNames.length; ++i) {
      g.drawString(this.categoryNames[i], 45, i * 18 + 35, 0);
      // Only the equipped item in the highlighted category is previewed at (2, 160). An empty slot
      // shows just its name.
      if (i == this.row && GameScreen.inventory.equipped[i] != null) {
        GameScreen.inventory.equipped[i].draw(g, 2, 160, GameScreen.inventory);
      }
    }
    g.drawRect(43, 35 + 18 * this.row, 90, 20);
  }

  private void paintSlots(Graphics g) {
    for (int i = 0; i < 6; ++i) {
      // Rows at or past player.selected are skipped, so at most min(6, selected) names are drawn.
      if (i >= GameScreen.player.selected) continue;
      DataRecord d = GameScreen.player.items[i];
      g.drawString(d.label, 45, i * 18 + 23, 0);
      if (i != this.row) continue;
      g.drawString(d.label, 5, 160, 0);
    }
  }

  private void paintItems(Graphics g) {
    for (int i = 0; i < GameScreen.inventory.items.size(); ++i) {
      // Only the six rows from the scrolled-to item are shown.
      if (i + this.scrollOffset < 0 || i + this.scrollOffset > 5) continue;
      Unit m = (Unit) GameScreen.inventory.items.elementAt(i);
      g.drawString(m.label, 45, (i + this.scrollOffset) * 18 + 35, 0);
      if (i != this.row - this.scrollOffset) continue;
      m.draw(g, 2, 160, GameScreen.inventory);
    }
    g.drawRect(43, 35 + 18 * this.row, 90, 20);
  }

  private void activate() {
    switch (this.screenPosition) {
      case 0: {
        Unit m;
        // A cursor past the end of the list, as on an empty one, does nothing. Kind 1 is
        // equipped, kind 2 is consumed, and any other kind does nothing.
        if (this.row - this.scrollOffset >= GameScreen.inventory.items.size()) break;
        if ((m = (Unit) GameScreen.inventory.items.elementAt(this.row - this.scrollOffset)).kind == 1) {
          GameScreen.inventory.equipItem(this.row - this.scrollOffset);
          return;
        }
        if (m.kind != 2) break;
        GameScreen.inventory.consumeItem(this.row - this.scrollOffset);
        break;
      }
      case 1: {
        if (GameScreen.inventory.getEquipped(this.row) != null) {
          GameScreen.inventory.unequipSlot(this.row);
          return;
        }
        return;
      }
      case 2: {
        // Only listed entries act. The bonus is added only when getItemBonus reports 1, but the
        // panel closes either way.
        if (this.row >= GameScreen.player.selected) return;
        if (GameScreen.player.getItemBonus(this.row) == 1) {
          GameScreen.player.addItemBonus(this.row);
        }
        TradeTabs.closePanel();
        return;
      }
    }
  }

  private void moveCursor(int direction) {
    if ((direction == -1) | (direction == 1)) {
      switch (this.screenPosition) {
        case 0: {
          this.pageItemCount = GameScreen.inventory.items.size();
          break;
        }
        case 1: {
          this.pageItemCount = this.categoryNames.length;
          break;
        }
        case 2: {
          this.pageItemCount = 6;
        }
      }
      // An empty list has no row to move to.
      if (this.pageItemCount == 0) return;
      // The step is taken on the item, row minus scrollOffset, and adding pageItemCount keeps the
      // sum non-negative before the modulo. Moving up from row 0 of 4 categories gives
      // (0 - 1 + 4) % 4 = 3.
      this.row = (this.row - this.scrollOffset + direction + this.pageItemCount) % this.pageItemCount + this.scrollOffset;
      // Only the inventory tab can exceed six rows. Past row 5 the cursor stays on row 5 and the
      // inventory tab shifts scrollOffset by the excess.
      if (this.row > 5) {
        if (this.screenPosition == 0) {
          this.scrollOffset -= this.row - 5;
        }
        this.row = 5;
      }
      if (this.row < 0) {
        if (this.screenPosition == 0) {
          this.scrollOffset += -this.row;
        }
        this.row = 0;
      }
    }
    if ((direction == -2) | (direction == 2)) {
      // direction / 2 is -1 or 1, and adding 3 wraps tab 0 back to tab 2. The row cursor restarts
      // at 0 because the tabs have different lengths.
      this.screenPosition = (this.screenPosition + (direction / 2) + 3) % 3;
      this.row = 0;
      this.scrollOffset = 0;
    }
  }

  private static void closePanel() {
    // GameScreen.paint shows this panel only while bagOpen is set, so clearing it hides the tabs.
    GameData.bagOpen = false;
  }

  public static boolean dropOne(int itemId) {
    // Takes one from the stack at the given index, then re-applies equipment so the player follows
    // the change. Always reports success.
    GameScreen.inventory.reduceStack(itemId, 1);
    GameScreen.player.applyEquipment();
    return true;
  }

  public final boolean handleKey(int action) {
    switch (action) {
      case 2: {
        this.moveCursor(-1);
        return true;
      }
      case 64: {
        this.moveCursor(1);
        return true;
      }
      case 4: {
        this.moveCursor(-2);
        return true;
      }
      case 32: {
        this.moveCursor(2);
        return true;
      }
      case 8192: {
        this.activate();
        return true;
      }
      case 16384: {
        TradeTabs.closePanel();
        return true;
      }
      case 2222: {
        if (this.row - this.scrollOffset < GameScreen.inventory.items.size())
          TradeTabs.dropOne(this.row - this.scrollOffset);
        return true;
      }
    }
    // Unhandled codes return false so the caller can process them.
    return false;
  }
}
