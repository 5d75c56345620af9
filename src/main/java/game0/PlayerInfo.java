package game0;

import javax.microedition.lcdui.Image;

public class PlayerInfo {
    public String name;
    public int number;
    /** The characters' names, which the friends', ranking and members lists' rows show (type). */
    public static String[] typeNames = RoomScreen.characterNames;
    public int type;
    public int value;
    public int changePercent;
    public String worldNumber;
    public Image icon;
    public byte iconId;
    public HudPanel weapon;
    public boolean active;
    public String infoLine1;
    public String infoLine2;
    public int points;
    public short id = -1; // -1: an empty seat (a fresh PlayerInfo is one)
    public int level;
    public int expWidth;
    public int statMin;
    public int statMax;
    /** Per character the ids of its five worn parts, and of its VIP set (login 3). */
    public short[][] vipParts = new short[10][5];
    public short[][] parts = new short[10][5];
    public int characterIndex;
    public HudPanel equippedPanel;
    public HudPanel vipEquippedPanel;
    public short slot;
    /** One row of five stats (equipment parts) per character. */
    public void initStats() {
        stats = new long[10][5];
    }
    public long[][] stats = new long[10][5];
    /**
     * Builds the worn look of the character (slot) from its part ids: equipSet, and vipEquipSet
     * from its VIP set. None before the equipment data (HudPanel.glassList) is loaded.
     */
    public void load() {
        if (HudPanel.glassList == null) {
            return;
        }
        this.equipSet = new HudPanel(look(this.parts));
        this.vipEquipSet = new HudPanel(look(this.vipParts));
    }
    private short[][] look(short[][] ids) {
        short[][] slots = new short[5][];
        for (int i = 0; i < 5; i++) {
            slots[i] = new short[] { this.slot, (short) i, ids[this.slot][i] };
        }
        return slots;
    }
    public HudPanel vipAvatar;
    public HudPanel avatar;
    public long gold;
    public long coins;
    public int avatarId;
    public boolean ready;
    public HudPanel hud;
    public int levelValue;
    public long money;
    public long[] statDiff = new long[32];
    public long[] bonusDiff = new long[32];
    public long[] statDiffSign = new long[32];
    public long[] bonusDiffSign = new long[32];
    public HudPanel equipSet;
    public static int specialEquipId;
    public int[][] equipIds = new int[10][5];
    /** A part was worn in the equipment screen's preview: the summed stats are worked out again. */
    public void refreshEquip() {
        resetStats();
    }
    public long[] baseStats = new long[32];
    /** Per character its two special item ids; the second is the VIP one. */
    public int[][] specialIds = new int[10][2];
    /** Clears the stat bonus of the worn parts before the equipment screen sums it again. */
    public void resetStats() {
        this.totalStats = new long[32];
    }
    public long[] totalStats = new long[32];
    public HudPanel vipEquipSet;
    public int goldCurrent;
    public int goldTotal;
    public byte weaponType;
    public boolean npc;
    public byte kind;
    public int overlay;
    public int flash;
    public int hp;
    public byte team;
    public int playerId;
    public Image image;
    public boolean full;
    public static String[] captions = new String[32];
    public static long[] levels = new long[32];
    public void refresh() {
    }
    public int rank;
    public int overlayFlags;
    public int itemCount;
    public int expPercent;
    public int userId;
    /** What the carousel's xu buy asks about: its character and xu price (UpgradeScreen.updateCommands). */
    public String nickname = "";
    public void refreshCaptions() {
    }
}
