package game3;

import javax.microedition.lcdui.Image;

/**
 * A player as the client knows it: the local player (TerrainMidlet.myInfo) or one in a room,
 * list or battle. Money is counted in xu (money) and lượng (luong). Each of the ten characters
 * (index) has a normal and a VIP equipment set of five part ids.
 */
public class PlayerInfo {
    /** Level captions and the experience each level starts at, from the level record. */
    public static String[] names = new String[0];
    public static long[] levels = new long[0];
    public static String[] typeNames = {"Gunner", "Miss 6", "Electician", "King Kong", "Rocketer", "Granos", "Chicky", "Tarzan", "Apache", "Magenta"};

    public int id = -1;
    public int userId;
    public short playerId;
    public short serverId;
    public String name = "";
    public String title = "";
    public String subtitle = "";
    public String detail = "";
    public String detailTitle = "";
    public int team = -1;
    public long money;
    public long luong;
    public long level = 1;
    public int levelPercent;
    public int levelProgress;
    public long expCurrent;
    public long expMax;
    public int rank;
    public int rankIcon;
    public long notice;
    public int slotId;
    public short clanId;
    public byte index;
    public byte kind;
    public byte gunType;
    public int typeIndex;
    public int iconType;
    public int skill;
    public int power;
    public int badgeId;
    public long hp = 100;
    public boolean ready;
    public boolean busy;
    public boolean boss;
    public boolean equipped;
    public int count;
    public int progress;
    public int bonus;
    public int bonusPercent;
    public short imageId;
    public Image image;
    public Image icon;
    public Image avatarImage;
    public Image textureId;
    public GlassSet glass;
    public GlassSet glassSet;
    public GlassSet parts;
    public GlassSet avatar;
    public GlassSet vipAvatar;
    public GlassSet normalSet;
    public GlassSet vipSet;
    public int[] stats = new int[5];
    /** Id of the cloak item of the current character; its stats count on top of the set. */
    public static long cloakId = -1;
    public long[][] specialIds = new long[10][2];
    public long[] baseStats = new long[5];
    public long[] totalStats = new long[5];
    public long[] baseDiff = new long[5];
    public long[] bonusDiff = new long[5];
    public long[] baseDiffSign = new long[5];
    public long[] bonusDiffSign = new long[5];
    public int timeSeconds;
    public long[][] equipIds = new long[10][5];
    public long[][] vipEquipIds = new long[10][5];
    public long[][] normalStats = equipIds;
    public long[][] vipStats = vipEquipIds;

    /** Empties the equipment of every character. */
    public void reset() {
        for (int c = 0; c < equipIds.length; c++) {
            for (int p = 0; p < 5; p++) {
                equipIds[c][p] = -1;
                vipEquipIds[c][p] = -1;
            }
        }
    }

    /** Builds the normal set of the current character from its part ids. */
    public void load() {
        avatar = buildSet(equipIds[index]);
        normalSet = avatar;
        parts = avatar;
        glassSet = avatar;
    }

    /** Builds the VIP set of the current character. */
    public void loadVip() {
        vipAvatar = buildSet(vipEquipIds[index]);
        vipSet = vipAvatar;
    }

    /** Null until the equipment record was read. */
    private GlassSet buildSet(long[] ids) {
        if (GlassSet.glassList == null) {
            return null;
        }
        short[][] data = new short[5][];
        for (int p = 0; p < 5; p++) {
            data[p] = new short[] {index, (short) p, (short) ids[p]};
        }
        return new GlassSet(data);
    }

    /** After the level record was read: the caption and progress of the current level. */
    public void refresh() {
        for (int i = levels.length - 1; i >= 0; i--) {
            if (expCurrent >= levels[i]) {
                title = names[i];
                long next = i + 1 < levels.length ? levels[i + 1] : levels[i];
                expMax = next;
                levelPercent = next > levels[i] ? (int) ((expCurrent - levels[i]) * 100 / (next - levels[i])) : 100;
                return;
            }
        }
    }

    public void resetStats() {
        for (int i = 0; i < totalStats.length; i++) {
            totalStats[i] = 0;
        }
    }

    /** After a part was changed in the equipment screen: the summed stats are counted anew. */
    public void applyEquipment() {
        resetStats();
    }
}
