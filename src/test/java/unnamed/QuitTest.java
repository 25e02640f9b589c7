package unnamed;

import static org.junit.Assert.*;
import static unnamed.Play.*;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class QuitTest {
    @Test
    public void quitEndsTheGameLoop() throws Exception {
        start();
        waitFor(() -> TitleScreen.introTimer == 25);
        tap(Canvas.FIRE);
        waitFor(() -> TitleScreen.screenState == 0);
        tap(Canvas.UP);
        assertEquals(4, TitleScreen.cursor);
        tap(Canvas.FIRE);
        canvas.loopThread.join(2000);
        assertFalse(canvas.loopThread.isAlive());
        assertFalse(GameData.enabled);
    }
}
