/*
 * Plays battles in a game started once for the class, each begun through initBattle as an
 * encounter would be and taken up once its intro timer reaches zero. Results are read from
 * Player's static level and hp and from the title screen that follows a death.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Play.*;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class BattleTest {
    @BeforeClass
    public static void newGame() throws Exception {
        Play.newGame();
    }

    /** Starts a battle as a random encounter does, and waits for its menu. */
    static BattleScene fight(int monsterId) throws Exception {
        BattleScene battle = canvas.world.battle;
        battle.initBattle(new byte[]{(byte) monsterId, 1}, canvas.world);
        waitFor(() -> battle.introTimer == 0);
        // Puts the cursor on the first entry, so a FIRE tap takes it.
        battle.menuIndex = 0;
        return battle;
    }

    @Test
    public void aWonBattleGivesExperienceAndLevelsUpAtTheThreshold() throws Exception {
        BattleScene battle = fight(1);
        GameScreen.player.exp = 40;
        // Equal bounds make rollDamage return 100 every time.
        GameScreen.player.stats[1] = GameScreen.player.stats[2] = 100;
        tap(Canvas.FIRE);
        waitFor(() -> !battle.active);
        // Player.render raises the level on a later frame than the battle ends, so it is waited
        // for separately.
        waitFor(() -> Player.level == 2);
        // 40 + monster 1 * 20 experience / level 1 = 60; level 2 took 50
        assertEquals(10, GameScreen.player.exp);
        assertEquals(100, Player.expNeeded);
        // Level 2 without equipment gives stat 0 = 50 + 2*10 = 70, and levelUp fills hp to it.
        assertEquals(70, Player.hp);
    }

    /** Whether the monster's purple art covers the point (x, y) after drawing an attack frame. */
    static boolean monsterAt(Monster monster, int frame, int x, int y) {
        Image screen = Image.createImage(176, 208);
        monster.paintFrame(screen.getGraphics(), 0, 0, frame);
        int[] pixel = new int[1];
        screen.getRGB(pixel, 0, 1, x, y, 1, 1);
        return (pixel[0] & 0xffffff) == 0x780078;
    }

    @Test
    public void aMonsterLungesOnlyInTheMiddleFramesOfItsAttack() throws Exception {
        Monster monster = fight(1).monsters[0];
        monster.attack = -1;
        assertTrue(monsterAt(monster, 0, 1, 1));
        assertTrue(monsterAt(monster, 4, 31, 21));
        assertFalse(monsterAt(monster, 4, 1, 1));
        // Frames 0 and 8 draw the art at the origin; frame 4 draws it displaced, covering (31, 21)
        // but not (1, 1).
        assertTrue(monsterAt(monster, 8, 1, 1));
    }

    @Test
    public void fleeingWorksOnlyFromAMonsterAboveThePlayersLevel() throws Exception {
        BattleScene battle = fight(Player.level);
        tap(Canvas.LEFT);
        // LEFT from entry 0 wraps the cursor to entry 3, and FIRE there does not end a fight
        // against a monster of the player's own level.
        assertEquals(3, battle.menuIndex);
        tap(Canvas.FIRE);
        assertTrue(battle.active);

        // Unlike fight, menuIndex is not set back to 0 here, so the next FIRE is aimed at entry 3
        // again.
        battle.initBattle(new byte[]{(byte) (Player.level + 1), 1}, canvas.world);
        waitFor(() -> battle.introTimer == 0);
        tap(Canvas.FIRE);
        assertFalse(battle.active);
    }

    @Test
    public void deathShowsTheDeathScreenAndReviveRestartsAtStartPointOne() throws Exception {
        GameScreen.player.exp = 30;
        BattleScene battle = fight(3);
        // With hp at 1 the monster's reply ends the run: takeDamage clears running, and
        // Player.render shows death screen 8 after 20 frames.
        Player.hp = 1;
        tap(Canvas.FIRE);
        waitFor(() -> !battle.active);
        assertFalse(GameScreen.player.running);
        waitFor(() -> TitleScreen.active && TitleScreen.screenState == 8);
        tap(Canvas.FIRE);
        assertEquals(8, TitleScreen.screenState);
        key(-6);
        waitFor(() -> !TitleScreen.active && !GameData.pauseRequested);
        frames(3);
        // Revival leaves hp at half the maximum and clears the 30 experience set above.
        assertEquals(GameScreen.player.stats[0] / 2, Player.hp);
        assertEquals(0, GameScreen.player.exp);
        assertEquals(0, GameData.stageIndex);
        assertAt(6, 0);
    }
}
