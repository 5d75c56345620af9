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
    public static int vipItemId = -1;

    public int id;
    public int userId;
    public int playerId;
    public String name = "";
    public String label = "";
    public String subtitle = "";
    public String detailA = "";
    public String detailB = "";
    public int index;
    public int kind;
    public int type;
    public int characterId;
    public int skinIndex;
    public int avatarId = -1;
    public int avatarType;
    public int iconId = -1;
    public int iconIndex;
    public int slotIndex;
    public int teamId;
    public int clanId;
    public int count;
    public int rank;
    public int wins;
    public long level = 1L;
    public int levelProgress;
    public int expWidth;
    public long gold;
    public long gems;
    public long coins;
    public long money;
    public long balance;
    public long secondaryBalance;
    public long firstCurrency;
    public long secondCurrency;
    public long bonusValue;
    public int bonusPercent;
    public long hp;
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
    public long[][] equipment = new long[CHARACTERS][PARTS];
    public long[][] vipEquipment = new long[CHARACTERS][PARTS];
    public TerrainRenderer appearance;
    public TerrainRenderer vipAppearance;
    /** The look in use: the VIP one when the character wears its VIP set. */
    public TerrainRenderer terrain;
    public TerrainRenderer terrainRenderer;

    /** Clears the equipment of every character. */
    public void reset() {
        this.equipment = new long[CHARACTERS][PARTS];
        this.vipEquipment = new long[CHARACTERS][PARTS];
    }

    /** Rebuilds the look of the current character from its equipment. */
    public void refresh() {
        this.appearance = build(this.equipment);
        this.terrain = this.terrainRenderer = this.appearance;
    }

    /** Rebuilds the VIP look of the current character and wears it. */
    public void refreshVip() {
        this.vipAppearance = build(this.vipEquipment);
        this.terrain = this.terrainRenderer = this.vipAppearance;
    }

    private TerrainRenderer build(long[][] parts) {
        short[][] data = new short[PARTS][];
        for (int i = 0; i < PARTS; i++) {
            data[i] = new short[] {(short) this.characterId, (short) i, (short) parts[this.characterId][i]};
        }
        return new TerrainRenderer(data);
    }
}
