package game1;

import javax.microedition.lcdui.Image;

/**
 * One player as the server describes them: identity, money, level, the equipment ids of each
 * character and the item groups built from them. The screens read the same values under several
 * names (the current character as characterIndex, charIndex, characterType, slot or classId; its
 * equipment group as equipSet, equipped or items); the update methods keep those names in step.
 */
public final class PlayerInfo {
    public static final int CHARACTERS = 10;
    public static final int SLOTS = 5;

    /** Level captions (title names) and the level each starts at, from the level data. */
    public static String[] captionNames = new String[0];
    public static long[] captionLevels = new long[0];
    /** Names of the characters shown in the friend and ranking lists' rows (typeId), as game3's and game4's. */
    public static String[] typeNames = BoardRoomScreen.characterNames;
    /** The VIP item of the current character. */
    public static int vipItemId;

    // ---- identity ----
    public int id = -1;
    public int playerId = -1;
    public int dbId;
    public int profileId;
    public String name = "";
    public String username = "";
    public String motto = "";
    public String title = "";
    public String description = "";
    public String number = "";
    public String status = "";
    public String infoLine1 = "";
    public String infoLine2 = "";
    public boolean online;
    public boolean isBoss;
    public boolean ready;
    public boolean isReady;
    public int index;
    public byte type;
    public int typeId;
    public byte team;
    public int face;

    // ---- money and progress ----
    public long money;
    public long gold;
    public long points;
    public long level;
    public int levelPercent;
    public int percent;
    public int expPercent;
    public int exp;
    public int expRequired;
    public int honor;
    public int rank;
    public int bonus;
    public int score;
    public int scoreChange;
    public int price;
    public long value;
    public long unreadCount;
    public long playSeconds;
    public int playCount;
    public long health;
    public long hp;
    public int rangeFrom;
    public int rangeTo;
    public long currentValue;
    public long maxValue;

    // ---- look ----
    public short clanId;
    public Image clanIcon;
    public Image avatar;
    public Image overlayImage;
    public Image icon;
    public int avatarId;
    public byte avatarIndex;
    public int iconId;
    public ItemGroup iconData;
    public int skillItem;

    // ---- character and equipment ----
    public byte characterIndex;
    public byte charIndex;
    public byte characterType;
    public byte slot;
    public byte classId;
    /** The gun (character) drawn for this player. */
    public byte character;
    /** Equipment item ids per character and slot, as the server sends them. */
    public short[][] equips = new short[CHARACTERS][SLOTS];
    public short[][] vipEquips = new short[CHARACTERS][SLOTS];
    public long[][] equipment;
    public long[][] charEquipIds = new long[CHARACTERS][SLOTS];
    public int[][] charRanks = new int[CHARACTERS][2];
    public long[] equippedItemIds = new long[SLOTS];
    /** The current character's equipment as item data, and the VIP set. */
    public ItemGroup equipSet;
    public ItemGroup equipped;
    public ItemGroup items;
    public ItemGroup itemGroup;
    public ItemGroup vipItems;
    public ItemGroup vipEquipped;
    public ItemGroup primaryItem;
    public ItemGroup vipItem;

    // ---- stats ----
    public long[] abilities = new long[SLOTS];
    public long[] statMultipliers = new long[SLOTS];
    public long[] statBonus = new long[SLOTS];
    public long[] statDeltas = new long[SLOTS];
    public long[] secondaryDeltas = new long[SLOTS];
    public long[] totalStats = new long[SLOTS];
    public byte[] statFlags = new byte[SLOTS];
    public byte[] secondaryFlags = new byte[SLOTS];
    public int[][] stats = new int[CHARACTERS][SLOTS];
    public int[][] vipStats = new int[CHARACTERS][SLOTS];

    /** Allocates the per-character equipment table used by offline battles. */
    public void initSlots() {
        this.equipment = new long[CHARACTERS][SLOTS];
    }

    private void syncCharacter(byte c) {
        this.characterIndex = c;
        this.charIndex = c;
        this.characterType = c;
        this.slot = c;
        this.classId = c;
        this.character = c;
        this.type = c;
        this.typeId = c;
    }

    private ItemGroup buildGroup(long[] ids) {
        if (ItemGroup.groupList == null) {
            // No equipment data has arrived yet: the group is built with empty slots.
            ItemGroup.setGroupList(new java.util.Vector());
        }
        short[][] glas = new short[SLOTS][];
        for (int i = 0; i < SLOTS; i++) {
            glas[i] = new short[] {this.characterType, (short) i, (short) ids[i]};
        }
        return new ItemGroup(glas);
    }

    private static long[] widen(short[] ids) {
        long[] out = new long[ids.length];
        for (int i = 0; i < ids.length; i++) {
            out[i] = ids[i];
        }
        return out;
    }

    private void setGroup(ItemGroup group) {
        this.equipSet = group;
        this.equipped = group;
        this.items = group;
        this.itemGroup = group;
        this.iconData = group;
    }

    /** Rebuilds the equipment group from the offline equipment table (or the sent ids). */
    public void refresh() {
        syncCharacter(this.characterType);
        long[] ids = this.equipment != null ? this.equipment[this.characterType] : widen(this.equips[this.characterType]);
        setGroup(buildGroup(ids));
    }

    public void refreshVip() {
        this.vipItems = buildGroup(widen(this.vipEquips[this.characterType]));
        this.vipEquipped = this.vipItems;
    }

    /** The server sent the equipment ids of the current character: rebuild its groups. */
    public void updateEquipment() {
        syncCharacter(this.characterIndex);
        this.number = this.rank > 0 ? String.valueOf(this.rank) : "";
        for (int i = 0; i < SLOTS; i++) {
            this.charEquipIds[this.characterIndex][i] = this.equips[this.characterIndex][i];
        }
        setGroup(buildGroup(widen(this.equips[this.characterIndex])));
        refreshVip();
    }

    public void updateVipEquip() {
        syncCharacter(this.characterIndex);
        refreshVip();
    }

    /** Level, percent and caption (title) follow the level just received. */
    public void updateLevelInfo() {
        this.percent = this.levelPercent;
        this.expPercent = this.levelPercent;
        for (int i = 0; i < captionLevels.length; i++) {
            if (this.level >= captionLevels[i]) {
                this.title = captionNames[i];
            }
        }
    }

    public void refreshInfo() {
        updateLevelInfo();
    }

    /** Sums the bonus stats of the equipped items into totalStats. */
    public void recalcEquipStats() {
        for (int j = 0; j < SLOTS; j++) {
            this.totalStats[j] = this.abilities[j];
        }
        if (this.equipSet == null) {
            return;
        }
        for (int i = 0; i < this.equipSet.items.length; i++) {
            Item item = this.equipSet.items[i];
            if (item != null && item.statBonus != null) {
                for (int j = 0; j < SLOTS && j < item.statBonus.length; j++) {
                    this.totalStats[j] += item.statBonus[j];
                }
            }
        }
    }

    public void applyStats() {
        recalcEquipStats();
    }

    public void updateStats() {
        recalcEquipStats();
    }

    /** The player's slot in the room is locked. */
    public boolean locked;
}
