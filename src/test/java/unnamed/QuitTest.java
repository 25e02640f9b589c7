/*
 * Quitting from the title menu, where UP wraps the cursor to entry 4, must end the loop thread and
 * clear GameData.enabled.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Play.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class QuitTest {
    @Test
    public void quitEndsTheGameLoop() throws Exception {
        title();
        tap(Canvas.UP);
        assertEquals(4, TitleScreen.cursor);
        // Pressed without tap, since tap waits for frames that a stopped loop never draws.
        canvas.keyPressed(canvas.getKeyCode(Canvas.FIRE));
        canvas.loopThread.join(5000);
        assertFalse(canvas.loopThread.isAlive());
        assertFalse(GameData.enabled);
    }
}
