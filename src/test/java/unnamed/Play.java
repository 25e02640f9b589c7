package unnamed;

import static org.junit.Assert.assertEquals;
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

    /** Starts the MIDlet and passes the intro up to the title menu. */
    static void title() throws Exception {
        start();
        intro();
    }

    /** Passes the intro's hold frame and its loading up to the title menu. */
    static void intro() throws Exception {
        waitFor(() -> TitleScreen.introTimer == 25);
        tap(Canvas.FIRE);
        waitFor(() -> TitleScreen.screenState == 0);
    }

    /** Opens a new game from the title menu up to the play view. */
    static void newGame() throws Exception {
        title();
        begin();
    }

    /** Takes the title menu's first entry and reads the opening text up to the play view. */
    static void begin() throws Exception {
        tap(Canvas.FIRE);
        waitFor(() -> GameScreen.textRunning && !GameData.pauseRequested);
        while (GameScreen.textRunning)
            tap(Canvas.FIRE);
        frames(3);
    }

    /** Loads a stage at one of its start points, as an exit does. */
    static void enter(int stage, int startPoint) throws Exception {
        GameData.stageIndex = stage;
        GameData.startPoint = startPoint;
        GameData.pauseRequested = true;
        waitFor(() -> !GameData.pauseRequested);
        frames(3);
    }

    static void assertAt(int row, int col) {
        assertEquals(row + "," + col, GameData.playerRow + "," + GameData.playerCol);
    }

    /** One press and release of a game action key, seen by exactly one frame. */
    static void tap(int gameAction) throws Exception {
        int code = canvas.getKeyCode(gameAction);
        canvas.keyPressed(code);
        canvas.keyReleased(code);
        frames(3);
        waitFor(() -> GameScreen.playerController == null || !GameScreen.playerController.moving);
    }

    /** Moves a menu's cursor down from the top to an entry and takes it. */
    static void choose(int entry) throws Exception {
        for (int i = 0; i < entry; i++)
            tap(Canvas.DOWN);
        assertEquals(entry, TitleScreen.cursor);
        tap(Canvas.FIRE);
    }

    /** A key that the canvas routes at once: soft keys -6 and -7, 0 is 48. */
    static void key(int keyCode) throws Exception {
        canvas.keyPressed(keyCode);
        canvas.keyReleased(keyCode);
        frames(3);
    }

    /** Waits for n frames of the game loop. */
    static void frames(int n) throws InterruptedException {
        for (int i = 0; i < n; i++) {
            long frame = canvas.frameStart;
            waitFor(() -> canvas.frameStart != frame);
        }
    }

    static void waitFor(Condition c) throws InterruptedException {
        for (int i = 0; i < 750; i++) {
            if (c.holds())
                return;
            Thread.sleep(20);
        }
        fail("timed out");
    }
}
