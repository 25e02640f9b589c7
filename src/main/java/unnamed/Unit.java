/*
 * Builds a unit from its row in GameScreen.config.unitData and draws it as a sprite beside its
 * non-zero stats.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Unit {

  public int number;
  public byte kind;
  public byte slot;
  public byte icon;
  public String label;
  public int value;

  public byte[] stats = new byte[6];
  public byte tier;

  /**
   * Reads one unitData row: kind at 2, icon 3, slot 5, six stats at 6 to 11, name index 13.
   */
  public Unit(final int number, final byte tier) {
    final byte[] data = GameScreen.config.unitData[number];
    this.kind = data[2];
    this.number = number;
    this.tier = tier;
    this.slot = data[5];
    for (byte i = 0; i < this.stats.length; i++)
      this.stats[i] = data[i + 6];
    this.icon = data[3];
    final int labelIndex = data[13];
    this.label = GameScreen.config.unitNames[labelIndex];
    // The value spans two bytes as hundreds plus remainder: bytes 3 and 25 give 325.
    this.value = data[14] * 100 + data[15];
  }

  public final void draw(final Graphics g, final int x, final int y, final Inventory r) {
    r.drawSprite(g, x + 1, y + 3, this.icon);
    int line = 0;
    // One text line per non-zero stat
    for (int i = 0; i < this.stats.length; i++) {
      final byte v = this.stats[i];
      if (v != 0) {
        // Lines sit 18 pixels apart, right of the icon, so stats only at indexes 0 and 4 draw at y
        // and y + 18.
        g.drawString(GameScreen.config.statNames[i] + ":" + v, x + 30, y + 18 * line, 0);
        line++;
      }
    }
  }
}
