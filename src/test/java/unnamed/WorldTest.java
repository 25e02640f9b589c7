/*
 * Walks the player over real stage maps. Each test first places the player with enter, which loads
 * a stage at a start point as an exit would; UP and DOWN change playerCol, while LEFT and RIGHT
 * change playerRow.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Play.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class WorldTest {
    @BeforeClass
    public static void newGame() throws Exception {
        Play.newGame();
    }

    @Test
    public void firstPressTurnsNextStepsAndABlockStops() throws Exception {
        enter(0, 5);
        // facing off the map first, so that UP turns
        tap(Canvas.DOWN);
        tap(Canvas.UP);
        assertAt(5, 5);
        // The next UP steps, taking playerCol from 5 to 4; of the LEFT pair below, the first turns
        // and the second takes playerRow from 5 to 4.
        tap(Canvas.UP);
        assertAt(5, 4);
        tap(Canvas.LEFT);
        tap(Canvas.LEFT);
        assertAt(4, 4);
        // a wall stands at (3, 4)
        tap(Canvas.LEFT);
        assertAt(4, 4);
    }

    @Test
    public void doorAndMapEdgeExitsLeadToTheLinkedStartPoint() throws Exception {
        enter(0, 2);
        tap(Canvas.LEFT);
        waitFor(() -> GameData.stageIndex == 3 && !GameData.pauseRequested);
        frames(3);
        assertAt(5, 3);
        // (5, 3) is an exit on the map's edge, back to stage 0's start point 2
        tap(Canvas.DOWN);
        waitFor(() -> GameData.stageIndex == 0 && !GameData.pauseRequested);
        frames(3);
        // Back in stage 0 the player stands on start point 2's cell, row 3, column 2.
        assertAt(3, 2);
    }

    @Test
    public void aStageLoadsTheSameAfterTheResourcesAreReadAgain() throws Exception {
        GameScreen.config.loadResources();
        enter(0, 5);
        assertEquals(15, GameData.mapRows);
        assertEquals(6, GameData.mapCols);
        // Reading the resources a second time must not change the stage's 15 by 6 map.
        assertAt(5, 5);
    }

    @Test
    public void talkingToTheQuestOnePersonShowsItsDialogueAndActivatesQuestTwo() throws Exception {
        enter(0, 5);
        tap(Canvas.UP);
        tap(Canvas.UP);
        tap(Canvas.FIRE);
        assertTrue(GameScreen.textRunning);
        assertEquals(7, canvas.world.textGroup);
        // Quest 2's state sits at (2 - 1) * 4 + 1 = 5, so talking set questState[5] to 1.
        assertEquals(1, QuestManager.questState[(2 - 1) * 4 + 1]);
        while (GameScreen.textRunning)
            tap(Canvas.FIRE);
        // quest 5 answers the same person from now on, and repeats
        tap(Canvas.FIRE);
        assertEquals(0, canvas.world.textGroup);
        while (GameScreen.textRunning)
            tap(Canvas.FIRE);
    }

    @Test
    public void chestsGiveGoldOrAnItemAndClearTheirCell() throws Exception {
        enter(0, 5);
        int gold = GameData.gold;
        tap(Canvas.LEFT);
        tap(Canvas.FIRE);
        assertTrue(GameData.pickupShown);
        key(-6);
        assertEquals(gold + 50, GameData.gold);
        // The chest to the left, at (4, 5), gave 50 gold and its cell was set to 0.
        assertEquals(0, GameData.itemData[4][5]);
        tap(Canvas.RIGHT);
        tap(Canvas.FIRE);
        key(-6);
        Unit last = (Unit) GameScreen.inventory.items.lastElement();
        assertEquals(4, last.number);
        assertEquals(0, GameData.itemData[6][5]);
        // the emptied cell can be walked on
        tap(Canvas.RIGHT);
        // Already facing right, one tap steps straight into the emptied cell.
        assertAt(6, 5);
    }
}
