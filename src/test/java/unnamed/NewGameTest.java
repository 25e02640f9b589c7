package unnamed;

import static org.junit.Assert.*;
import static unnamed.Play.*;

import org.junit.Test;

public class NewGameTest {
    @Test
    public void newGameReachesThePlayViewOfStageZero() throws Exception {
        start();
        waitFor(() -> TitleScreen.introTimer == 25);
        // the right soft key does not skip the intro's loading
        key(-7);
        assertEquals(-2, TitleScreen.screenState);
        intro();
        begin();
        assertFalse(TitleScreen.active);
        assertFalse(GameData.isReady);
        assertEquals(0, GameData.stageIndex);
        // start point 5 of stage 0 is row 5, column 5
        assertEquals(5, GameData.playerRow);
        assertEquals(5, GameData.playerCol);
        assertEquals(1, GameScreen.inventory.items.size());
        assertEquals(100, GameScreen.player.getHpPercent());
    }
}
