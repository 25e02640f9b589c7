/*
 * Holds the hero's level, experience, hit points and five derived stats, and draws the overworld
 * and battle sprites. Stats come from statTable scaled by level, plus equipped items, clamped by
 * statLimits; reset allocates stats. Each frame, render checks for a level-up and advances the
 * walk animation. takeDamage and gainExp start the floating number and experience effects that
 * drawPlayer and render then count down. When hp reaches zero, running goes false and render
 * counts frameTimer down before switching TitleScreen to state 8.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Player {
    /**
     * Counts the frames left before the title screen takes over once running is false; it is set
     * back to 20 when a countdown ends and in applyEquipment.
     */
    public int frameTimer = 20;
    public static boolean pendingReset;
    public Sprite mainSprite;
    /**
     * Static, like hp and expNeeded, so it is shared by every Player instance.
     */
    public static byte level = 1;
    public int exp = 0;
    public static int expNeeded = 50;
    public static int hp = 50;
    /**
     * Indexed by direction, with at most one entry set by face; a zero marks a direction whose
     * animation has not been started yet.
     */
    public int[] facingFlags;
    public int facing;
    /**
     * Each row is {base, per level} for one stat: at level 1 this gives 60 hp, damage 1 to 2, then
     * 2 and 3 for stats 3 and 4.
     */
    private byte[][] statTable;
    public Sprite battleSprite;
    public int lastResult;
    public int[][] slotTable;
    public int[][] itemSlots;
    public int[] expThresholds;
    public int[] slotCosts;
    public boolean running;
    public Image expImage;
    public DataRecord[] items;
    public int selected;
    public int[] stats;
    /**
     * Each row is {min, max}; the minimum of 1 for stats[0] keeps getHpPercent from dividing by
     * zero.
     */
    public final int[][] statLimits;
    public int flashTimer;
    public boolean flashing;
    public int expGained;
    private int tickCount;

    public boolean floating;
    public int floatX;
    public int floatY;
    public int floatValue;
    public int floatTimer;
    public int shakeTimer;
    public int remaining;

    public Player() {
        GameData.loadImage("/res/title/level-up.png");
        facingFlags = new int[9];
        facing = 0;
        statTable = new byte[][]{{50, 10}, {1, 0}, {2, 0}, {1, 1}, {2, 1}};
        lastResult = 0;
        slotTable = new int[8][];
        slotTable[0] = new int[]{0, 1, 0, 2};
        slotTable[1] = new int[]{3, 4, 3, 5};
        slotTable[2] = new int[]{6, 7, 6, 8};
        slotTable[3] = new int[]{9, 10, 9, 11};
        slotTable[4] = new int[]{0, 2};
        slotTable[5] = new int[]{3, 5};
        slotTable[6] = new int[]{6, 8};
        slotTable[7] = new int[]{9, 11};
        itemSlots = new int[][]{{0, 1, 2, 3}, {4, 5, 6, 7}};
        // Indexed by level - 1, this gives the experience needed to leave each level; render stops
        // levelling at 20.
        expThresholds = new int[]{50, 100, 200, 300, 400, 550, 700, 900, 1200, 1600, 2000, 2500, 3000, 3500, 4000, 4500, 5500, 6500, 7500, 10000, 999999};
        slotCosts = new int[]{2, 2, 2, 2, 2, 2, 2, 2};
        running = true;
        items = new DataRecord[3];
        selected = 0;
        statLimits = new int[][]{{1, 999}, {0, 999}, {0, 999}, {0, 99}, {0, 99}};
        flashing = false;
        tickCount = 0;

        floating = false;
        floatTimer = 10;
        shakeTimer = 0;

        mainSprite = new Sprite(22, 30);
        mainSprite.setOffset(11, 30);
        // Animation numbers follow slotTable row order, which updateFacing relies on when it picks
        // animations 0 to 3.
        loadSlots(slotTable, slotCosts);
        mainSprite.setImage(GameData.loadImageById(1));

        expImage = GameData.loadImage("/res/expcn.png");
        battleSprite = new Sprite(GameData.loadImageById(2), 38, 38);
        battleSprite.addAnimation(itemSlots[0], 2);
        battleSprite.setOffset(19, 30);
    }

    public final void reset() {
        level = 1;
        exp = 0;
        flashing = false;
        floating = false;
        running = true;
        // Within this class stats is only allocated here, so reset has to run before healToMax,
        // heal or applyEquipment.
        stats = new int[5];
        restart();
    }

    public final void addItemBonus(int idx) {
        // Unlike heal, this adds the item's first value without capping at stats[0].
        hp += items[idx].values[0];
    }

    public final int getItemBonus(int idx) {
        return items[idx].count;
    }

    private void restart() {
        running = true;
        applyEquipment();
        healToMax();
    }

    public final void healToMax() {
        hp = stats[0];
    }

    public final void healHalf() {
        hp = stats[0] / 2;
    }

    private void computeStats(int lvl) {
        for (int i = 0; i < 5; i++) {
            stats[i] = statTable[i][0] + lvl * statTable[i][1];
        }
        // Reads the static level rather than lvl; the two are equal when called from
        // applyEquipment.
        expNeeded = expThresholds[level - 1];
        lastResult = 0;
    }

    public final void heal(int amount) {
        hp += amount;
        if (hp > stats[0]) hp = stats[0];
    }

    public final int getHpPercent() {
        // Example: 30 of 60 hp gives 50; integer division rounds down, and hp below zero gives a
        // negative result.
        return hp * 100 / stats[0];
    }

    public final void applyEquipment() {
        frameTimer = 20;
        computeStats(level);
        // Six equipment slots are summed on top of the level values; a null slot adds nothing.
        for (int i = 0; i < 6; i++) {
            Unit eq = GameScreen.inventory.getEquipped(i);
            if (eq != null) {
                for (int j = 0; j < 5; j++) {
                    if (j == 0) {
                        // Equipment hp counts five times, so an item with 4 in its first stat adds
                        // 20 hp.
                        stats[j] += eq.stats[j] * 5;
                    } else {
                        stats[j] += eq.stats[j];
                    }
                }
            }
        }

        for (int i = 0; i < 5; i++) {
            if (stats[i] > statLimits[i][1]) stats[i] = statLimits[i][1];
            if (stats[i] < statLimits[i][0]) stats[i] = statLimits[i][0];
        }
        // Clamping can leave the minimum above the maximum, so the maximum is raised to match and
        // rollDamage gets min ≤ max.
        if (stats[1] > stats[2]) stats[2] = stats[1];
    }

    public final void gainExp(int amount) {
        if (level < 50) {
            flashing = true;
            // flashTimer starts at 50, and drawExpGain lowers it by one per frame.
            flashTimer = 50;
            expGained = amount;
            exp += amount;
        } else {
            flashing = false;
            flashTimer = 0;
        }
    }

    private void drawExpGain(Graphics g) {
        if (flashTimer > 0) {
            g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
            // With y = screenY - 15 + flashTimer, the image rises one pixel a frame, from screenY
            // + 35 up to screenY - 14.
            g.drawImage(expImage, mainSprite.screenX, mainSprite.screenY - 15 + flashTimer, 0);
            GameScreen.drawNumber(g, expGained, mainSprite.screenX, mainSprite.screenY - 22 + flashTimer, 1, 4, true);
            flashTimer--;
        }
        if (flashTimer == 0) {
            flashing = false;
        }
    }

    private void levelUp() {
        level++;
        // Surplus experience carries over: at level 1 with 70 exp, this leaves 20 toward the next
        // threshold of 100.
        exp -= expNeeded;
        expNeeded = expThresholds[level - 1];
        applyEquipment();
        // A level-up refills hp to the new maximum after equipment is reapplied.
        hp = stats[0];
    }

    public final void render(Graphics g, GameScreen gs) {
        // In this class running goes false only in takeDamage, when hp drops to zero or below, so
        // this branch is the death countdown.
        if (!running) {
            if (frameTimer > 0) frameTimer--;

            if (frameTimer == 0) {
                TitleScreen.active = true;
                TitleScreen.screenState = 8;
                frameTimer = 20;
                floating = false;
                running = true;
            }
        } else {
            tickCount++;
            // At level 20 exp is held at 0 and the check below fails, so 20 is the top level here;
            // at most one level is gained per frame.
            if (level == 20) {
                exp = 0;
            }
            if (exp >= expNeeded && level < 20) {
                levelUp();
            }
            updateFacing();
            mainSprite.drawCurrent(g);
            // The walk animation advances only while the controller moves or pendingReset is set,
            // so a standing hero keeps its frame.
            if (GameScreen.playerController.moving | pendingReset) {
                mainSprite.advanceCurrent();
            }
        }
        if (flashing) {
            drawExpGain(g);
        }
    }

    public final boolean drawAttack(Graphics g, int x, int y, int posIndex) {
        System.out.println("temp===" + posIndex);
        if (posIndex == 0) {
            // posIndex 0 restarts the attack animation. Positions 2 to 6 are drawn shifted by
            // (-40, -23), and position 8 returns false to signal the end.
            battleSprite.resetAnim(0);
        }
        if (posIndex < 2 || posIndex > 6) {
            battleSprite.drawAnimAt(g, x, y, 0);
        } else {
            battleSprite.drawAnimAt(g, x - 40, y - 23, 0);
        }
        battleSprite.advanceAnim(0);
        if (posIndex == 8) {
            return false;
        }
        return true;
    }

    public final void drawPlayer(Graphics g, int x, int y, GameScreen gs) {
        // The animation is reset on every call, so the battle pose shows its first frame, and
        // shakeTimer pushes it right by 3, 2, then 1 pixels.
        battleSprite.resetAnim(0);
        battleSprite.drawAnimAt(g, x + (shakeTimer > 0 ? shakeTimer : 0), y, 0);

        if (floating) {
            drawFloatText(g, x - 15, y - 15);
        }
        if (shakeTimer > 0) {
            shakeTimer--;
        }
    }

    private void drawFloatText(Graphics g, int x, int y) {
        // The position is latched on the first frame (floatTimer 10), so later coordinates are
        // ignored; floatY + floatTimer makes the number rise one pixel a frame.
        if (floatTimer == 10) {
            floatX = x;
            floatY = y;
        }
        GameScreen.drawNumber(g, floatValue, floatX + 15, floatY + floatTimer, 1, 4, true);
        floatTimer--;
        if (floatTimer == 0) {
            floating = false;
        }
    }

    private void showFloat(int value) {
        // A hit landing while a number is showing adds to it: with floatTimer at 3, the total
        // grows and the timer becomes 8, and the position is not re-latched.
        if (floating) {
            floatValue += value;
            if (floatTimer < 5) floatTimer += 5;
        } else {
            floatTimer = 10;
            floating = true;
            floatValue = value;
        }
        // Only a positive total shakes the sprite, so a fully blocked hit floats 0 without
        // shaking.
        if (floatValue > 0) shakeTimer = 3;
    }

    private void loadSlots(int[][] slots, int[] costs) {
        for (int i = 0; i < slots.length; i++) {
            // Each animation takes its cost from the same index, so costs needs at least as many
            // entries as slots.
            mainSprite.addAnimation(slots[i], costs[i]);
        }
    }

    private void updateFacing() {
        switch (facing) {
            case 0:
                return;
            case 1:
                // A zero entry means this direction was just chosen, so its animation is set once.
                // face then marks it.
                if (facingFlags[1] == 0) {
                    mainSprite.currentAnim = 0;
                }
                face(1);
                return;
            case 2:
                if (facingFlags[2] == 0) {
                    mainSprite.currentAnim = 1;
                }
                face(2);
                return;
            case 3:
                if (facingFlags[3] == 0) {
                    mainSprite.currentAnim = 2;
                }
                face(3);
                return;
            case 4:
                if (facingFlags[4] == 0) {
                    mainSprite.currentAnim = 3;
                }
                face(4);
                return;
            default:
        }
    }

    private void face(int idx) {
        // Clearing all flags first leaves only idx set, so a direction left earlier restarts its
        // animation when it is chosen again.
        for (int i = 0; i < facingFlags.length; i++) {
            facingFlags[i] = 0;
        }
        facingFlags[idx] = 1;
        // Indices 5 to 8 fold back onto directions 1 to 4.
        if (idx > 4) {
            facing = idx - 4;
        } else {
            facing = idx;
        }
    }

    public final void walk(int tick) {
        // Actions 1 to 4 each move the view by 2 pixels horizontally and 1 vertically; any other
        // value does nothing.
        switch (GameScreen.playerController.pendingAction) {
            case 1:
                step(2, -1, tick);
                return;
            case 2:
                step(-2, 1, tick);
                return;
            case 3:
                step(-2, -1, tick);
                return;
            case 4:
                step(2, 1, tick);
                return;
            default:
        }
    }

    private void step(int dx, int dy, int tick) {
        shiftView(dx, dy);
        // Only tick 4 applies the player controller's pending offset and redraws the map.
        if (tick == 4) {
            GameData.playerRow += GameScreen.playerController.dx;
            GameData.playerCol += GameScreen.playerController.dy;
            GameScreen.mapView.drawTiles();
            GameScreen.mapView.renderFrame(GameScreen.playerController.dx, GameScreen.playerController.dy);
        }
    }

    private static void shiftView(int dx, int dy) {
        // The map origin moves opposite to the hero: a step of (2, -1) shifts it by (-2, 1).
        GameScreen.mapView.shiftOrigin(-dx, -dy);
    }

    public final void resetCursor() {
        mainSprite.setFrameIndex(0);
    }

    public final void setScreenPos(int x, int y) {
        mainSprite.setScreenPos(x, y);
    }

    public final void takeDamage(int dmg) {
        int clamped = 0;
        remaining = dmg;
        // stats[3] bounds a random reduction, which is capped at the incoming damage so that
        // remaining stays at 0 or more for non-negative dmg. Example: dmg 10 and a roll of 1 leave
        // 9.
        clamped = GameData.randomBelow(stats[3]);

        if (clamped > dmg) {
            clamped = dmg;
        }
        remaining -= clamped;
        if (remaining < 0) {
            remaining = 0;
        }
        // hp is not clamped here and can fall below zero, which ends the run.
        hp -= remaining;
        if (hp <= 0) running = false;
        // The damage actually taken is shown as a floating number, even when it is 0.
        showFloat(remaining);
    }

    public final int rollDamage() {
        // Stored in lastResult, which computeStats sets back to 0 on every recompute.
        lastResult = GameData.randomRange(stats[1], stats[2]);
        return lastResult;
    }
}
