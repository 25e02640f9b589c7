/*
 * Drives the bag with real key presses on one game started for the whole class. Each test begins
 * with an emptied bag and no equipment, opened by the right soft key at the top of its first tab,
 * and the same key closes it afterwards, so every test has to leave the bag open.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Play.*;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class BagTest {
    static Inventory bag;

    @BeforeClass
    public static void newGame() throws Exception {
        Play.newGame();
        bag = GameScreen.inventory;
    }

    /** Empties the bag and the slots, then opens the bag on its first tab. */
    @Before
    public void openBag() throws Exception {
        bag.items.removeAllElements();
        for (int i = 0; i < bag.equipped.length; i++)
            bag.equipped[i] = null;
        // Rebuilds stats from level alone, so no bonus from an earlier test's equipment stays in
        // them.
        GameScreen.player.applyEquipment();
        key(-7);
        assertTrue(GameData.bagOpen);
        GameScreen.tradeTabs.screenPosition = 0;
        GameScreen.tradeTabs.row = 0;
        GameScreen.tradeTabs.scrollOffset = 0;
    }

    @After
    public void closeBag() throws Exception {
        key(-7);
        assertFalse(GameData.bagOpen);
    }

    @Test
    public void equippingChangesTheStatsAndTakingOffRestoresThem() throws Exception {
        bag.tryAddItem(new Unit(1, (byte) 1));
        // Cloned because applyEquipment writes the new totals into this same stats array.
        int[] before = GameScreen.player.stats.clone();
        key(-6);
        assertEquals(1, bag.equipped[0].number);
        // Stats 1 and 2 take an item's values unscaled; only stat 0 is multiplied by 5.
        assertEquals(before[1] + 3, GameScreen.player.stats[1]);
        assertEquals(before[2] + 5, GameScreen.player.stats[2]);
        tap(Canvas.RIGHT);
        key(-6);
        assertNull(bag.equipped[0]);
        assertEquals(1, bag.items.size());
        assertArrayEquals(before, GameScreen.player.stats);
    }

    @Test
    public void theCursorScrollsPastTheSixthRowToReachLaterItems() throws Exception {
        for (int i = 0; i < 7; i++)
            bag.tryAddItem(new Unit(4, (byte) 1));
        bag.tryAddItem(new Unit(1, (byte) 1));
        for (int i = 0; i < 7; i++)
            tap(Canvas.DOWN);
        key(-6);
        assertEquals(1, bag.equipped[0].number);
        // Seven left shows that each added item 4 stayed its own entry and only the eighth row,
        // reached by seven DOWN taps, was equipped.
        assertEquals(7, bag.items.size());
    }

    @Test
    public void aHealingItemRaisesHpNoHigherThanTheMaximumAndIsUsedUp() throws Exception {
        int max = GameScreen.player.stats[0];
        bag.tryAddItem(new Unit(4, (byte) 2));
        Player.hp = max - 30;
        key(-6);
        // Each use heals 20, taking hp from max - 30 to max - 10; the second use is capped by heal
        // at max instead of max + 10.
        assertEquals(max - 10, Player.hp);
        // One use takes the stack's tier from 2 to 1, and the second use empties the bag.
        assertEquals(1, ((Unit) bag.items.elementAt(0)).tier);
        key(-6);
        assertEquals(max, Player.hp);
        assertEquals(0, bag.items.size());
    }

    @Test
    public void zeroDropsOneOfTheSelectedStack() throws Exception {
        bag.tryAddItem(new Unit(2, (byte) 1));
        bag.tryAddItem(new Unit(4, (byte) 3));
        tap(Canvas.DOWN);
        key(48);
        // DOWN selected the item 4 stack, and key 48 dropped one of its three.
        assertEquals(2, ((Unit) bag.items.elementAt(1)).tier);
        tap(Canvas.UP);
        key(48);
        assertEquals(1, bag.items.size());
        assertEquals(4, ((Unit) bag.items.elementAt(0)).number);
    }

    @Test
    public void keysOnAnEmptyListDoNothing() throws Exception {
        tap(Canvas.DOWN);
        tap(Canvas.UP);
        key(-6);
        key(48);
        tap(Canvas.LEFT);
        // With nothing to act on, LEFT still moves the tabs, here from position 0 to 2.
        assertEquals(2, GameScreen.tradeTabs.screenPosition);
        key(-6);
        assertTrue(GameData.bagOpen);
        assertTrue(canvas.loopThread.isAlive());
    }
}
