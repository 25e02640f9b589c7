package unnamed;

/**
 * The game's text and data tables: stage names, dialogue, battles, monsters and units.
 */
public final class GameData2 {

    // One name per stage, indexed by stageIndex.
    public String[] locationNames = {
        "村庄", "东林", "西林", "南林", "北林", "河岸", "山路", "山洞", "古井", "荒原",
        "城门", "城东", "城西", "城南", "城北", "塔一层", "塔二层", "塔三层", "塔四层", "塔顶"
    };

    public static String[] npcNames = { "旁白", "村民", "长老" };

    // Dialogue groups. A new game opens group 6; quest results open the others.
    public static String[][] dialogues = {
        { "路上小心。" },
        { "南林里有宝箱。" },
        { "去东林看看吧。" },
        { "北林的怪物很强。" },
        { "河岸那边有路。" },
        { "山路尽头是山洞。" },
        { "你醒来时已在村中。", "方向键移动，5键对话。" },
        { "你来得正好。", "请去西林找我的朋友。" },
        { "谢谢你带来消息。" }
    };

    // The speaker of each dialogue line, an index into npcNames, in the shape of dialogues.
    public static byte[][] encounterTable = {
        { 1 }, { 1 }, { 1 }, { 1 }, { 1 }, { 1 }, { 0, 0 }, { 2, 2 }, { 1 }
    };

    // Per stage, pairs; a random battle fights monster spawnPoints[0]. Empty: no battles.
    public byte[][] showingText = {
        {}, { 1, 1 }, { 1, 1 }, { 1, 1 }, { 2, 1 }, { 2, 1 }, { 3, 1 }, { 3, 1 }, { 3, 1 }, { 3, 1 },
        { 3, 1 }, { 3, 1 }, { 3, 1 }, { 3, 1 }, { 3, 1 }, { 3, 1 }, { 3, 1 }, { 3, 1 }, { 3, 1 }, { 3, 1 }
    };

    // Per monster id: 2 hp, 3 and 4 damage range, 5 defence, 7 and 8 attack ids, 9 experience.
    public byte[][] monsterStats = {
        { 0, 0, 10, 1, 3, 1, 0, 0, 1, 20 },
        { 1, 0, 12, 1, 3, 1, 0, 0, 1, 20 },
        { 2, 0, 30, 4, 8, 3, 0, 0, 1, 30 },
        { 3, 0, 100, 30, 50, 8, 0, 1, 2, 60 }
    };

    // Per attack id: 13 and 14 add to the monster's damage range.
    public byte[][] monsterOffsets = {
        { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
        { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 2 },
        { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 3, 5 }
    };

    // Per unit: 2 kind (1 equipment, 2 usable), 3 icon frame, 5 equip slot, 6 to 11 stats,
    // 13 name index, 14 and 15 price. Row 0 is gold, row 1 the starting weapon.
    public byte[][] unitData = {
        { 0, 0, 0, 0, 0, -1, 0, 0, 0, 0, 0, 0, 0, 0, 0, 50 },
        { 1, 0, 1, 1, 0, 0, 0, 3, 5, 0, 0, 0, 0, 1, 0, 20 },
        { 2, 0, 1, 2, 0, 1, 2, 0, 0, 1, 0, 0, 0, 2, 0, 30 },
        { 3, 0, 1, 3, 0, 2, 4, 0, 0, 0, 1, 0, 0, 3, 0, 40 },
        { 4, 0, 2, 4, 0, -1, 20, 0, 0, 0, 0, 0, 0, 4, 0, 10 },
        { 5, 0, 1, 5, 0, 3, 0, 1, 1, 0, 0, 0, 0, 5, 0, 60 }
    };

    public String[] names = { "金币", "短剑", "皮帽", "布衣", "药水", "项链" };

    public String[] statNames = { "生命", "最小伤害", "最大伤害", "力量", "敏捷", "防御" };
}
