package game0;

import javax.microedition.lcdui.Image;

public class PlayerInfo {
    public String name;
    public int number;
    public static int[] typeNames = new int[32];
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
    public Command current;
    public int max;
    public int statMin;
    public int statMax;
    public int primaryBalance;
    public int secondaryBalance;
    public short[][] vipParts;
    public short[][] parts;
    public int characterIndex;
    public HudPanel equippedPanel;
    public HudPanel vipEquippedPanel;
    public short slot;
    /** One row of five stats (equipment parts) per character. */
    public void initStats() {
        stats = new long[10][5];
    }
    public long[][] stats;
    public void load() {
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
    public byte gunnerId;
    public int[][] equipIds;
    public void refreshEquip() {
    }
    public long[] baseStats = new long[32];
    public int[][] specialIds;
    public void resetStats() {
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
    public int secondMoney;
    public int category;
    public void refresh() {
    }
    public int rank;
    public int primaryValue;
    public int secondaryValue;
    public int overlayFlags;
    public int itemCount;
    public int expPercent;
    public int userId;
    public int nickname;
    public void refreshCaptions() {
    }
}
