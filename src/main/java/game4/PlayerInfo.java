package game4;

import javax.microedition.lcdui.Image;

/**
 * A player as the server describes one: the logged-in user (TerrainMidlet.myInfo), a room or
 * battle slot, a friend or ranking row. Holds the balances, the level, and per character the five
 * equipped part ids, from which refresh builds the look that is drawn.
 */
public class PlayerInfo {
    /** Number of playable characters; each has five equipment parts. */
    public static final int CHARACTERS = 10;
    public static final int PARTS = 5;

    /** Title names and the level each needs, sent by the server at login. */
    public static String[] names;
    public static long[] levels;
    /** Names of the characters, by type. */
    public static String[] typeNames = {"Gunner", "Rocketer", "King Kong", "Granos", "Chicky",
            "Tarzan", "Apache", "Electician", "Magenta", "Cow"};
    /** Template id of the item that only a VIP character may wear. */
    public static long vipItemId = -1;

    public int id;
    public int userId;
    public int playerId;
    public String name = "";
    /** What a buy asks about: the character shown in the carousel when its buy opens. */
    public String displayName = "";
    public String label = "";
    public String subtitle = "";
    public String detailA = "";
    public String detailB = "";
    public int index;
    public byte kind;
    public int type;
    public byte characterId;
    public int skinIndex;
    public short avatarId = -1;
    public int avatarType;
    public int iconId = -1;
    public int iconIndex;
    public int slotIndex;
    public int teamId;
    public short clanId;
    public int count;
    public int rank;
    public int wins;
    public long level = 1L;
    public int levelProgress;
    public int progress;
    public int expWidth;
    public long gold;
    public long gems;
    public long coins;
    public long money;
    public long bonusValue;
    public int bonusPercent;
    public long hp;
    /** Five stats: the character's own, the equipment's bonus, and a preview's change. */
    public static final int STATS = 5;
    public long[] baseStats = new long[STATS];
    public long[] equipBonus = new long[STATS];
    public long[] statDiff = new long[STATS];
    public long[] percentDiff = new long[STATS];
    public long[] statDiffSign = new long[STATS];
    public long[] percentDiffSign = new long[STATS];
    public int expPercent;
    public long footerId;
    public int currentCharacter;
    /** What an upgrade asks to pay: the carousel's upgrade price when its prompt opens. */
    public long coin;
    public int ammo;
    public boolean isCurrent;
    public boolean isNpc;
    public boolean isReady;
    public boolean ready;
    public boolean playing;
    public boolean selected;
    public boolean blocked;
    public Image avatar;
    public Image icon;
    public Image image;
    public Image badge;
    /** Equipped part ids, by character then part; the VIP set is worn when isVip is set. */
    public long[][] equipIds = new long[CHARACTERS][PARTS];
    public long[][] vipEquipment = new long[CHARACTERS][PARTS];
    /** Per character its two special item ids; the second is the VIP item. */
    public long[][] specialItemIds = new long[CHARACTERS][2];
    /** The equipped parts of the current character, as refreshEquipment built them. */
    public TerrainRenderer equipment;
    public TerrainRenderer renderer;
    public TerrainRenderer vipRenderer;
    public TerrainRenderer appearance;
    public TerrainRenderer vipAppearance;
    /** The look in use: the VIP one when the character wears its VIP set. */
    public TerrainRenderer terrain;
    public TerrainRenderer terrainRenderer;

    /** Clears the equipment of every character. */
    public void reset() {
        this.equipIds = new long[CHARACTERS][PARTS];
        this.vipEquipment = new long[CHARACTERS][PARTS];
    }

    /** Rebuilds the look of the current character from its equipment. */
    public void refresh() {
        this.appearance = build(this.equipIds);
        this.terrain = this.terrainRenderer = this.renderer = this.equipment = this.appearance;
    }

    /** Rebuilds the VIP look of the current character and wears it. */
    public void refreshVip() {
        this.vipAppearance = build(this.vipEquipment);
        this.terrain = this.terrainRenderer = this.vipAppearance;
    }

    public void refreshEquipment() {
        refresh();
    }

    /** Clears the stat bonus of the equipment before it is summed again. */
    public void resetBonus() {
        this.equipBonus = new long[STATS];
    }

    /** The look of the current character; none until the server has sent the equipment data. */
    private TerrainRenderer build(long[][] parts) {
        if (TerrainRenderer.glassList == null) {
            return null;
        }
        short[][] data = new short[PARTS][];
        for (int i = 0; i < PARTS; i++) {
            data[i] = new short[] {(short) this.characterId, (short) i, (short) parts[this.characterId][i]};
        }
        return new TerrainRenderer(data);
    }
}
