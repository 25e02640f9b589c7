package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class NewGameTest {
    @Test
    public void newGameReachesThePlayViewOfStageZero() throws Exception {
        Play.newGame();
        assertFalse(TitleScreen.active);
        assertFalse(GameData.isReady);
        assertEquals(0, GameData.stageIndex);
        // start point 5 of stage 0 is row 5, column 5
        assertEquals(5, GameData.attackPower);
        assertEquals(5, GameData.maxHp);
        assertEquals(1, GameScreen.inventory.items.size());
        assertEquals(100, GameScreen.player.getHpPercent());
    }
}
