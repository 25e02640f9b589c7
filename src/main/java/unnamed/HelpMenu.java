/*
 * Runs an in-game help screen as a small state machine driven by key codes. onKeyPressed maps keys
 * to moveSelection, confirm and cancel, which change selectedIndex, menuState and showingText, and
 * render then draws whichever of these is current. menuState 0 is the top list of labels, 2 a grid
 * of eight weapon notes and 3 a grid of eighteen stat notes. While showingText is set, the shared
 * TextPanel overlay takes the up and down keys, and cancel closes it before any state change.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class HelpMenu {

    /**
     * Cleared when cancel is pressed on the top list; nothing in this class sets it to true.
     */
    public boolean menuActive;
    private int selectedIndex;
    /**
     * Takes 0 for the top list, 2 for the weapon grid and 3 for the stat grid; enterState is its
     * only setter and also clears selectedIndex.
     */
    private int menuState;
    private String[] menuLabels;
    private String[] weaponDescriptions;
    private String[] statDescriptions;
    private Image iconImage;
    public TextPanel dialog;
    public GameScreen world;
    /**
     * While true, the overlay owns input: up and down scroll it, confirm is ignored and cancel
     * closes it.
     */
    private boolean showingText;

    public HelpMenu(TextPanel dialog, GameScreen world, Image iconImage) {
        menuActive = false;
        selectedIndex = 0;
        menuState = 0;
        menuLabels = new String[]{"运营商", "开发商", "控制", "商店与背包", "任务", "武器", "图标"};
        // Eight entries, matching the modulus of 8 and the rows of 4 that moveSelection uses in
        // state 2.
        weaponDescriptions = new String[]{
            "匕首，攻击速度快，可是攻击强度较低。",
            "单手剑，单手武器",
            "锤子，单手武器",
            "斧子，单手武器",
            "双手剑，双手武器，不可以同时使用盾牌",
            "矛，双手武器，不可以同时使用盾牌",
            "双手斧，双手武器，不可以同时使用盾牌",
            "无装备，攻击速度很快，但只能产生很小的伤害"
        };
        // Eighteen entries, matching the modulus of 18 and the rows of 6 that moveSelection uses
        // in state 3.
        statDescriptions = new String[]{
            "生命：人物的血值，当生命为0时，人物死亡，死亡后经验值变为0",
            "最小伤害：武器的最小伤害值",
            "最大伤害：武器的最大伤害值",
            "力量：能够影响到人物的攻击",
            "敏捷：能够影响到人物的躲避几率和命中率",
            "防御：对怪物攻击的抵抗效果，防御越高，抵抗越高",
            "攻击速度：人物攻击的动作的时间，速度越快，攻击动作用时越少",
            "吸血：吸收怪物的伤害，补充到人物身上",
            "伤害反弹：怪物攻击人物时的伤害按一定比率反作用与怪物",
            "幸运：决定怪物掉落物品的几率",
            "生命回复：提高生命回复速度",
            "药物持久：药物作用的持续时间",
            "麻痹：对怪物造成的攻击效果，使怪物停止对你攻击",
            "爆击：如果这个图标出现在屏幕下方，说明产生一次爆击，并产生更多的伤害值",
            "价格：物品买卖的价值",
            "物品等级：只有玩家达到这个等级，才能够使用此物品",
            "单手武器：使用这件武器的同时可以装备盾牌",
            "双手武器：使用这件武器不可以同时装备盾牌"
        };
        showingText = false;
        this.world = world;
        this.dialog = dialog;
        this.iconImage = iconImage;
    }

    public final void render(Graphics g) {
        g.setColor(48, 0, 0);
        g.fillRect(0, 0, GameData.screenWidth, GameData.screenHeight);

        GameScreen.clearBottomPanel(g);
        world.drawScrollBars(g);

        // The text view returns early, so the list underneath is not drawn while a note is open.
        if (showingText) {
            g.setColor(0, 0, 0);
            dialog.paint(g, 5, 20);
            GameScreen.setClipSlots(g, -2, -2, 8);
            return;
        }
        GameScreen.setClipSlots(g, 11, -2, 8);
        switch (menuState) {
            case 0:
                g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
                g.setColor(0, 0, 0);
                for (int i = 0; i < menuLabels.length; i++) {
                    if (i == selectedIndex) {
                        g.setColor(116, 6, 6);
                    } else {
                        g.setColor(86, 80, 58);
                    }
                    // Anchor 17 is HCENTER|TOP and 20 below is TOP|LEFT in the MIDP Graphics
                    // constants, so labels are centred on x 88 and spaced 17 pixels apart, and the
                    // marker icon follows selectedIndex at the same spacing.
                    g.drawString(menuLabels[i], 88, i * 17 + 20, 17);
                    g.drawImage(iconImage, 35, selectedIndex * 17 + 20, 20);
                }
                return;
            case 1:
                g.setClip(0, 0, GameData.screenWidth, GameData.screenHeight);
                g.setColor(86, 80, 58);
                dialog.paint(g, 2, 15);
                return;
            default:
        }
    }

    private void moveSelection(int dir) {
        if (showingText) {
            if (dir == 1 || dir == -1) {
                dialog.scroll(dir);
            }
            return;
        }
        int upDown = 0;
        switch (menuState) {
            case 0:
                upDown = menuLabels.length;
                // Adding the length before the modulo keeps the result non-negative. From 0, a
                // step of -1 in 7 labels wraps to 6. Left and right don't move this list.
                if ((dir == -1) | (dir == 1)) {
                    selectedIndex = (selectedIndex + dir + upDown) % upDown;
                }
                return;
            case 2:
                if ((dir == -1) | (dir == 1)) {
                    selectedIndex = (selectedIndex + dir + 8) % 8;
                }
                if ((dir == -2) | (dir == 2)) {
                    // Left and right move a whole row of four: from index 1, either direction
                    // gives (1 ± 4 + 8) % 8 = 5, so the two rows swap.
                    selectedIndex = (selectedIndex + (dir / 2) * 4 + 8) % 8;
                }
                return;
            case 3:
                if ((dir == -1) | (dir == 1)) {
                    selectedIndex = (selectedIndex + dir + 18) % 18;
                }
                if ((dir == -2) | (dir == 2)) {
                    // Rows here are six wide: from index 2, left gives (2 - 6 + 18) % 18 = 14,
                    // wrapping to the last row.
                    selectedIndex = (selectedIndex + (dir / 2) * 6 + 18) % 18;
                }
                return;
            default:
        }
    }

    private void confirm() {
        if (showingText) {
            return;
        }
        switch (menuState) {
            case 0:
                // Entries 0 to 4 open fixed text, while 5 and 6 open the weapon and stat grids,
                // whose index then picks a description.
                switch (selectedIndex) {
                    case 0:
                        showText("示例出版社代理发行/n发行商网站: /nwww.publisher.example/n客服电话：000-00000000/n客服E-mail：/n  support@publisher.example/n");
                        break;
                    case 1:
                        showText("示例工作室/n开发：ExampleStudio/n网址：/nwww.studio.example");
                        break;
                    case 2:
                        showText("方向键:控制移动/n5键:攻击敌人，检查宝箱，还可以与npc对话哦");
                        break;
                    case 3:
                        showText("在商店里你可以选择你喜欢的东西，要注意价格哦。背包的存储物品为16个，边框为亮黄色的物品为已装备的物品");
                        break;
                    case 4:
                        showText("一些npc需要任务物品才可以进行到下一步的线索，有的门也需要用钥匙打开，这些任务物品你你可以在宝箱和怪物身上获得");
                        break;
                    case 5:
                        enterState(2);
                        return;
                    case 6:
                        enterState(3);
                        return;
                    default:
                }
                return;
            case 2:
                showText(weaponDescriptions[selectedIndex]);
                return;
            case 3:
                showText(statDescriptions[selectedIndex]);
                return;
            default:
        }
    }

    private void showText(String t) {
        // The two numbers are passed to TextPanel.show unchanged; setting showingText afterwards
        // routes later input to the panel.
        dialog.show(t, 155, 7);
        showingText = true;
    }

    private void cancel() {
        if (showingText) {
            dialog.clear();
            showingText = false;
            return;
        }
        switch (menuState) {
            case 0:
                // Leaving the top list clears menuActive and resets the state, so the menu reopens
                // at the first label.
                menuActive = false;
                enterState(0);
                break;
            case 2:
                // Going back from either grid lands on label 0, not on the entry that opened the
                // grid.
                enterState(0);
                return;
            case 3:
                enterState(0);
                return;
            default:
        }
    }

    private void enterState(int i) {
        // Clearing the panel here keeps text from a previous note out of the next state.
        dialog.clear();
        menuState = i;
        selectedIndex = 0;
    }

    /**
     * Key values 2, 4, 32, 64 and 256 equal the MIDP GameCanvas bits for up, left, right, down and
     * fire. Left and right are sent as ±2 so that moveSelection can tell them from up and down. It
     * returns true for every key, handled or not.
     */
    public final boolean onKeyPressed(int key) {
        switch (key) {
            case 2:
                moveSelection(-1);
                break;
            case 4:
                moveSelection(-2);
                break;
            case 32:
                moveSelection(2);
                break;
            case 64:
                moveSelection(1);
                break;
            case 256:
                confirm();
                break;
            case 8192:
                confirm();
                break;
            case 16384:
                cancel();
                break;
        }
        return true;
    }
}
