/*
 * Checks the pause menu, which the left soft key opens from play as title screen state 0. The
 * @Before reads any running text through first, and tests that end in a sub-screen finish with
 * choose(0) so the next test can pause again.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Play.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class MenuTest {
    @BeforeClass
    public static void newGame() throws Exception {
        Play.newGame();
    }

    /** Opens the pause menu from play and moves the cursor to an entry. */
    @Before
    public void pauseMenu() throws Exception {
        while (GameScreen.textRunning)
            tap(Canvas.FIRE);
        key(-6);
        assertTrue(TitleScreen.active);
        assertEquals(0, TitleScreen.screenState);
    }

    @Test
    public void returnToGameLeavesTheMenu() throws Exception {
        choose(0);
        assertFalse(TitleScreen.active);
    }

    @Test
    public void hidingTheCanvasPausesAndFireResumes() throws Exception {
        choose(0);
        // hideNotify, as when the phone hides the canvas, shows pause screen 6, which FIRE leaves.
        canvas.hideNotify();
        assertTrue(TitleScreen.active);
        assertEquals(6, TitleScreen.screenState);
        tap(Canvas.FIRE);
        assertFalse(TitleScreen.active);
    }

    @Test
    public void restartStartsANewGameFromStageZero() throws Exception {
        GameData.stageIndex = 2;
        Inventory bag = GameScreen.inventory;
        bag.equipItem(0);
        choose(1);
        // Restart first asks in screen 4, and FIRE confirms.
        assertEquals(4, TitleScreen.screenState);
        tap(Canvas.FIRE);
        waitFor(() -> !GameData.pauseRequested);
        assertFalse(TitleScreen.active);
        assertEquals(0, GameData.stageIndex);
        assertEquals(6, canvas.world.textGroup);
        // The new game starts stage 0 with opening text group 6 at row 5, column 5, undoing the
        // stage set above.
        assertAt(5, 5);
        for (Unit slot : bag.equipped)
            assertNull(slot);
        // Equipment is cleared and the bag holds only the starting item number 1.
        assertEquals(1, bag.items.size());
        assertEquals(1, ((Unit) bag.items.elementAt(0)).number);
    }

    @Test
    public void aboutOpensTheHelpAndATopicShowsItsText() throws Exception {
        HelpMenu help = canvas.world.menu.subMenu;
        choose(4);
        assertTrue(help.menuActive);
        tap(Canvas.DOWN);
        tap(Canvas.DOWN);
        tap(Canvas.FIRE);
        assertFalse(help.dialog.lines.isEmpty());
        key(-7);
        // Each -7 steps back one layer: the first clears the topic's text, the second closes the
        // help list.
        assertTrue(help.dialog.lines.isEmpty());
        key(-7);
        assertFalse(help.menuActive);
        key(-7);
        choose(0);
    }

    @Test
    public void soundOnPlaysTrackZeroOffReleasesItAndOnPlaysAgain() throws Exception {
        MusicPlayer music = canvas.world.music;
        choose(5);
        tap(Canvas.FIRE);
        assertEquals(0, music.currentTrack);
        choose(5);
        tap(Canvas.DOWN);
        tap(Canvas.FIRE);
        // The second choice of the sound screen leaves music.player null.
        assertNull(music.player);
        choose(5);
        tap(Canvas.FIRE);
        assertEquals(0, TitleScreen.screenState);
        // Turning sound on again after that must not end the game loop.
        assertTrue(canvas.loopThread.isAlive());
        choose(0);
    }
}
