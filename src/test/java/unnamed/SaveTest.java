/*
 * Saves and loads through the pause menu against the record store that Play's emulator keeps in
 * memory; entry 2 saves, entry 3 loads, and each test ends back in play for the next.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Play.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

// The empty store is tried before anything is saved, and the saved record is spoilt last.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SaveTest {
    @BeforeClass
    public static void newGame() throws Exception {
        Play.newGame();
    }

    /** Opens the pause menu, takes an entry and confirms its first choice. */
    static void menu(int entry) throws Exception {
        // The left soft key opens the pause menu before the entry is taken.
        key(-6);
        choose(entry);
        tap(Canvas.FIRE);
    }

    @Test
    public void loadRestoresMoneyLevelBagEquipmentAndQuests() throws Exception {
        Inventory bag = GameScreen.inventory;
        bag.equipItem(0);
        bag.tryAddItem(new Unit(4, (byte) 3));
        GameData.gold = 777;
        Player.level = 3;
        QuestManager.questState[5] = 1;
        menu(2);
        // A successful save returns to the pause list, and -6 below closes it.
        assertEquals(0, TitleScreen.screenState);
        key(-6);

        // Every saved value is changed before loading, so each assertion below proves the load
        // restored it.
        bag.unequipSlot(0);
        bag.items.removeAllElements();
        bag.tryAddItem(new Unit(2, (byte) 1));
        bag.equipItem(0);
        GameData.gold = 5;
        Player.level = 1;
        QuestManager.questState[5] = 0;
        menu(3);
        waitFor(() -> !GameData.pauseRequested && !TitleScreen.active);

        assertEquals(777, GameData.gold);
        assertEquals(3, Player.level);
        assertEquals(1, QuestManager.questState[5]);
        assertEquals(1, bag.equipped[0].number);
        assertNull(bag.equipped[1]);
        assertEquals(1, bag.items.size());
        Unit potion = (Unit) bag.items.elementAt(0);
        assertEquals(4, potion.number);
        assertEquals(3, potion.tier);
        // The load also puts the player at row 5, column 5.
        assertAt(5, 5);
    }

    @Test
    public void anEmptyStoreLoadsNothingAndLeavesTheGameAsItWas() throws Exception {
        GameData.gold = 123;
        menu(3);
        // With no record the load screen stays open and gold is left untouched.
        assertEquals(3, TitleScreen.screenState);
        assertTrue(TitleScreen.active);
        assertEquals(123, GameData.gold);
        key(-7);
        tap(Canvas.FIRE);
    }

    @Test
    public void recordOneCutShortLoadsNothingAndReturnsToTheTitleList() throws Exception {
        RecordStore store = RecordStore.openRecordStore("GameRecord", false);
        // Record 1 is overwritten with just four bytes, cutting the save short.
        store.setRecord(1, new byte[]{0, 0, 3, (byte) 231}, 0, 4);
        store.closeRecordStore();
        while (GameScreen.textRunning)
            tap(Canvas.FIRE);
        menu(3);
        assertTrue(TitleScreen.active);
        assertEquals(0, TitleScreen.screenState);
        // The failed load drops back to the title list with no game started, so begin() opens a
        // fresh one.
        assertFalse(GameData.gameStarted);
        begin();
    }

    @Test
    public void saveWithRecordOneGoneFailsAndStaysOnTheSaveScreen() throws Exception {
        RecordStore store = RecordStore.openRecordStore("GameRecord", false);
        store.deleteRecord(1);
        store.closeRecordStore();
        menu(2);
        // Without record 1 the save fails and screen 2 stays open; -7 and choose(0) go back to
        // play.
        assertEquals(2, TitleScreen.screenState);
        key(-7);
        choose(0);
    }
}
