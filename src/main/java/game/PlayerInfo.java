package game;

import javax.microedition.lcdui.Image;

/**
 * A player as the server describes one: account, money, level, the character slot in use with its
 * stats and equipment, and room state (ready, team, online). TerrainMidlet.myInfo is the local
 * player; rooms hold the others.
 */
public final class PlayerInfo {
  /** Character slots a player may own; stats and equipment are kept per slot. */
  public static final int SLOTS = 10;
  public static String[] names;
  public static long[] levels;
  public static String[] typeNames = new String[] {"Tân binh", "Chiến binh", "Xạ thủ", "Đại úy", "Tướng"};
  public static int vipItemId;

  public int id;
  public int userId;
  public int dbId;
  public short code;
  public int playerId;
  public int characterId;
  public short clanId;
  public String name = "";
  public String username = "";
  public String nickname = "";
  public String prefix = "";
  public String subtitle = "";
  public String detailA = "";
  public String detailB = "";
  public String timeSuffix = "";
  public long level = 1L;
  public int levelPercent;
  public int expWidth;
  public int rank;
  public int wins;
  public int losses;
  public long money;
  public long gold;
  public long amount;
  public long firstValue;
  public long secondValue;
  public long points;
  public long hp;
  public long timeMillis;
  public int minBalance;
  public int slot;
  public int currentSlot;
  public byte playerIndex;
  public int teamId;
  public int typeIndex;
  public int value;
  public int posY;
  public int percent;
  public int count;
  public int badge;
  public byte iconId;
  public byte kindCode;
  public byte category;
  public byte glass;
  public boolean ready;
  public boolean online;
  public boolean chestFlag;
  public Image avatar;
  public Image portrait;
  public Image icon;
  public Image labelImage;
  public GlassSlots equipSlots;
  public GlassSlots normalSlots;
  public GlassSlots vipSlots;
  public GlassSlots glassSet;
  public int[][] itemIds = new int[SLOTS][8];
  public int[][] equipIdsByPlayer = new int[SLOTS][8];
  public short[][] normalData = new short[SLOTS][5];
  public short[][] vipData = new short[SLOTS][5];
  public long[][] stats;
  public long[] totalStats = new long[5];
  public long[] statBases = new long[5];
  public int[] attributes = new int[5];
  public long[] diffA = new long[5];
  public long[] diffB = new long[5];
  public long[] signA = new long[5];
  public long[] signB = new long[5];

  /** Gives every character slot an empty stat row. */
  public final void initStats() {
    stats = new long[SLOTS][5];
  }

  /**
   * Builds the current character's worn sets (normal and VIP) from its part ids once the
   * equipment record is in, then totals its own stats and the stats of the equipment it wears.
   */
  public final void load() {
    playerIndex = category = (byte) (currentSlot = slot); // the callers' names for the character in use
    if (GlassSlots.glassList != null) {
      normalSlots = equipSlots = glassSet = buildSlots(normalData[slot]);
      vipSlots = buildSlots(vipData[slot]);
    }
    if (stats == null) {
      initStats();
    }
    for (int i = 0; i < 5; i++) {
      statBases[i] = stats[slot][i];
      totalStats[i] = stats[slot][i];
      attributes[i] = (int) stats[slot][i];
    }
    if (equipSlots != null && equipSlots.slots != null) {
      for (int s = 0; s < equipSlots.slots.length; s++) {
        EquipItem item = equipSlots.slots[s];
        if (item != null) {
          for (int i = 0; i < 5; i++) {
            totalStats[i] += item.baseStats[i];
          }
        }
      }
    }
  }

  private GlassSlots buildSlots(short[] ids) {
    short[][] parts = new short[5][];
    for (int p = 0; p < 5; p++) {
      parts[p] = new short[] {(short) slot, (short) p, ids[p]};
    }
    return new GlassSlots(parts);
  }

  public final void refresh() {
    load();
  }

  public final void clearStats() {
    for (int i = 0; i < 5; i++) {
      totalStats[i] = 0L;
    }
  }

  /** Forgets the stat differences shown while comparing two items. */
  public final void clearEffects() {
    for (int i = 0; i < 5; i++) {
      diffA[i] = diffB[i] = signA[i] = signB[i] = 0;
    }
  }
}
