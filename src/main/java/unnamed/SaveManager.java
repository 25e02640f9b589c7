/*
 * Saves and restores game progress as one record in the RMS store "GameRecord". serialize packs
 * static game, player, inventory and quest state into bytes, and deserialize writes it back in the
 * same order. save, hasSave and load each open the store, use record 1 as the only save slot, and
 * close it before a normal return. The store field holds the handle only during a call, and any
 * exception is printed and reported as false.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

public final class SaveManager {

  private RecordStore store;

  /**
   * Byte layout: two ints (gold, item count), a byte for level, an int for hp, 100 item ID ints,
   * the raw itemCounts bytes, 6 equipped ID ints, then the raw questState bytes. deserialize
   * relies on this exact order and on the arrays keeping their sizes.
   */
  private static byte[] serialize() throws IOException {
    ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    DataOutputStream out = new DataOutputStream(buffer);
    out.writeInt(GameData.gold);
    out.writeInt(GameScreen.inventory.count);
    out.writeByte(Player.level);
    out.writeInt(Player.hp);

    for (int i = 0; i < 100; i++)
      out.writeInt(GameScreen.inventory.itemIds[i]);
    out.write(GameScreen.inventory.itemCounts);

    for (int i = 0; i < 6; i++)
      out.writeInt(GameScreen.inventory.equippedIds[i]);
    out.write(QuestManager.questState);

    buffer.close();
    out.close();
    return buffer.toByteArray();
  }

  /**
   * Overwrites the static state in place in serialize's order; an int or byte read past the end of
   * a short record throws EOFException, which load reports as false.
   */
  private static void deserialize(byte[] data) throws IOException {
    ByteArrayInputStream buffer = new ByteArrayInputStream(data);
    DataInputStream in = new DataInputStream(buffer);
    GameData.gold = in.readInt();
    GameScreen.inventory.count = in.readInt();
    Player.level = in.readByte();
    Player.hp = in.readInt();

    for (int i = 0; i < 100; i++)
      GameScreen.inventory.itemIds[i] = in.readInt();
    in.read(GameScreen.inventory.itemCounts);

    for (int i = 0; i < 6; i++)
      GameScreen.inventory.equippedIds[i] = in.readInt();
    in.read(QuestManager.questState);

    buffer.close();
    in.close();
  }

  public final boolean save() {
    try {
      this.store = RecordStore.openRecordStore("GameRecord", true);
      // Runs before serialize, so the snapshot includes whatever this updates in the inventory.
      GameScreen.inventory.storeItems();
      byte[] data = serialize();
      final int id = this.store.getNextRecordID();

      // Next record ID 1 means the store is still empty
      if (id == 1)
        this.store.addRecord(data, 0, data.length);
      else
        this.store.setRecord(1, data, 0, data.length);

      this.store.closeRecordStore();
      this.store = null;
    } catch (final Exception e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }

  public final boolean hasSave() {
    try {
      this.store = RecordStore.openRecordStore("GameRecord", true);
      final int id = this.store.getNextRecordID();
      // A save exists once any record has been added, since that moves the next ID past 1.
      if (id == 1) {
        this.store.closeRecordStore();
        this.store = null;
        return false;
      }
      this.store.closeRecordStore();
      this.store = null;
    }
    catch (final Exception e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }

  public final boolean load() {
    try {
      this.store = RecordStore.openRecordStore("GameRecord", true);
      final int id = this.store.getNextRecordID();
      if (id == 1) {
        this.store.closeRecordStore();
        this.store = null;
        // False is returned for an empty store, and for a record that can't be read.
        return false;
      }
      byte[] data = this.store.getRecord(1);
      deserialize(data);
      this.store.closeRecordStore();
      this.store = null;
    }
    catch (final Exception e) {
      e.printStackTrace();
      return false;
    }
    return true;
  }
}
