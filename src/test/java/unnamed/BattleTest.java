package unnamed;

import static org.junit.Assert.*;
import static unnamed.Play.*;

import javax.microedition.lcdui.Canvas;

import org.junit.BeforeClass;
import org.junit.Test;

public class BattleTest {
    @BeforeClass
    public static void newGame() throws Exception {
        Play.newGame();
    }

    /** Starts a battle as a random encounter does, and waits for its menu. */
    static BattleScene fight(int monsterId) throws Exception {
        BattleScene battle = canvas.world.popup;
        battle.initBattle(new byte[]{(byte) monsterId, 1}, canvas.world);
        waitFor(() -> battle.introTimer == 0);
        battle.menuIndex = 0;
        return battle;
    }

    @Test
    public void aWonBattleGivesExperienceAndLevelsUpAtTheThreshold() throws Exception {
        BattleScene battle = fight(1);
        GameScreen.player.exp = 40;
        GameScreen.player.stats[1] = GameScreen.player.stats[2] = 100;
        tap(Canvas.FIRE);
        waitFor(() -> !battle.active);
        waitFor(() -> GameState.level == 2);
        // 40 + monster 1 * 20 experience / level 1 = 60; level 2 took 50
        assertEquals(10, GameScreen.player.exp);
        assertEquals(100, GameState.expNeeded);
        assertEquals(70, GameState.hp);
    }

    @Test
    public void fleeingWorksOnlyFromAMonsterAboveThePlayersLevel() throws Exception {
        BattleScene battle = fight(GameState.level);
        tap(Canvas.LEFT);
        assertEquals(3, battle.menuIndex);
        tap(Canvas.FIRE);
        assertTrue(battle.active);

        battle.initBattle(new byte[]{(byte) (GameState.level + 1), 1}, canvas.world);
        waitFor(() -> battle.introTimer == 0);
        tap(Canvas.FIRE);
        assertFalse(battle.active);
    }

    @Test
    public void deathShowsTheDeathScreenAndReviveRestartsAtStartPointOne() throws Exception {
        GameScreen.player.exp = 30;
        BattleScene battle = fight(3);
        GameState.hp = 1;
        tap(Canvas.FIRE);
        waitFor(() -> !battle.active);
        assertFalse(GameScreen.player.running);
        waitFor(() -> TitleScreen.active && TitleScreen.screenState == 8);
        tap(Canvas.FIRE);
        assertEquals(8, TitleScreen.screenState);
        key(-6);
        waitFor(() -> !TitleScreen.active && !GameData.pauseRequested);
        frames(3);
        assertEquals(GameScreen.player.stats[0] / 2, GameState.hp);
        assertEquals(0, GameScreen.player.exp);
        assertEquals(0, GameData.stageIndex);
        assertAt(6, 0);
    }
}
