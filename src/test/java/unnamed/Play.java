package unnamed;

import static org.junit.Assert.fail;

import javax.microedition.lcdui.Canvas;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import src.main.Midlet;

/**
 * Runs the real MIDlet in MicroEmulator's headless host and gives it keys as the phone would.
 */
final class Play {
    static GameCanvas canvas;

    interface Condition {
        boolean holds();
    }

    static void start() throws Exception {
        Headless.main(new String[]{"--rms", "memory", "--appclassloader", "system", "src.main.Midlet"});
        canvas = ((Midlet) MIDletBridge.getCurrentMIDlet()).canvas;
    }

    /** Starts the MIDlet, passes the intro and opens a new game up to the play view. */
    static void newGame() throws Exception {
        start();
        waitFor(() -> TitleScreen.introTimer == 25);
        tap(Canvas.FIRE);
        waitFor(() -> TitleScreen.screenState == 0);
        tap(Canvas.FIRE);
        waitFor(() -> GameScreen.textRunning && !GameData.pauseRequested);
        while (GameScreen.textRunning)
            tap(Canvas.FIRE);
        frames(3);
    }

    /** Loads a stage at one of its start points, as an exit does. */
    static void enter(int stage, int startPoint) throws Exception {
        GameData.stageIndex = stage;
        GameData.level = startPoint;
        GameData.pauseRequested = true;
        waitFor(() -> !GameData.pauseRequested);
        frames(3);
    }

    static void assertAt(int row, int col) {
        org.junit.Assert.assertEquals(row + "," + col, GameData.attackPower + "," + GameData.maxHp);
    }

    /** One press and release of a game action key, seen by exactly one frame. */
    static void tap(int gameAction) throws Exception {
        int code = canvas.getKeyCode(gameAction);
        canvas.keyPressed(code);
        canvas.keyReleased(code);
        frames(3);
        waitFor(() -> GameScreen.stageLoader == null || !GameScreen.stageLoader.moving);
    }

    /** A key that the canvas routes at once: soft keys -6 and -7, 0 is 48. */
    static void key(int keyCode) throws Exception {
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
        frames(3);
    }

    static void frames(int n) throws InterruptedException {
        Thread.sleep(40L * n);
    }

    static void waitFor(Condition c) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            if (c.holds())
                return;
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
