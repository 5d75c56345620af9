package game0;

import javax.microedition.lcdui.Image;

public class PlayerInfo {
    public String name;
    public int number;
    public static int typeNames;
    public int type;
    public int value;
    public int changePercent;
    public String worldNumber;
    public int icon;
    public int iconId;
    public HudPanel weapon;
    public int active;
    public String infoLine1;
    public String infoLine2;
    public int points;
    public int id;
    public int level;
    public int expWidth;
    public int current;
    public int max;
    public int statMin;
    public int statMax;
    public int primaryBalance;
    public int secondaryBalance;
    public short vipParts;
    public int parts;
    public int characterIndex;
    public int equippedPanel;
    public int vipEquippedPanel;
    public int slot;
    public void initStats() {
    }
    public int[] stats;
    public void load() {
    }
    public int vipAvatar;
    public HudPanel avatar;
    public int gold;
    public String coins;
    public int avatarId;
    public boolean ready;
    public int hud;
    public int levelValue;
    public String money;
    public String statDiff;
    public String bonusDiff;
    public int statDiffSign;
    public int bonusDiffSign;
    public HudPanel equipSet;
    public static int specialEquipId;
    public int gunnerId;
    public int equipIds;
    public void refreshEquip() {
    }
    public int baseStats;
    public int[] specialIds;
    public void resetStats() {
    }
    public int[] totalStats;
    public HudPanel vipEquipSet;
    public int goldCurrent;
    public int goldTotal;
    public byte weaponType;
    public boolean npc;
    public int kind;
    public int overlay;
    public int flash;
    public int hp;
    public int team;
    public int playerId;
    public int image;
    public boolean full;
    public static String[] captions;
    public static long[] levels;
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
