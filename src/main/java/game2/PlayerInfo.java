package game2;

import javax.microedition.lcdui.Image;

/**
 * A player as the screens know one: the logged-in player (TerrainMidlet.myInfo), the players of a
 * room and of the friend and ranking lists. Money, level and equipment come from the server; the
 * equipment screen works its stat comparisons out here.
 */
public final class PlayerInfo {
  /** Character classes a player can own. */
  public static final int CLASSES = 16;
  public static final String[] typeNames = {"Tân binh", "Binh nhì", "Binh nhất", "Hạ sĩ", "Trung sĩ", "Thượng sĩ",
      "Thiếu úy", "Trung úy", "Thượng úy", "Đại úy", "Thiếu tá", "Trung tá", "Thượng tá", "Đại tá", "Tướng"};
  /** The typeId of the VIP form of the current class's weapon. */
  public static short vipItemId = -1;

  public int id = -1; // -1: an empty seat, as the room's seat change leaves a fresh one
  public int userId;
  public int playerId = -1; // the id the lists' first-commit lines read, as id
  public short resourceId;
  public short key;
  public String name = "";
  public String status = "";
  public String description = "";
  public String detail = "";
  public long level;
  public byte index;
  public byte classIndex;
  public int classId;
  public byte classType;
  public int characterId;
  public int figure;
  public int type;
  public int rank;
  public int skill;
  public int iconId;
  public byte team;
  public int itemId;
  public int expPercent;
  public int expBarWidth;
  public int minRank;
  public int maxRank;
  public int currentAmount;
  public int change;
  public long score;
  public long points;
  public long hp;
  public long money;
  public long coins;
  public long coinAmount;
  public long gold;
  public long statPoints;
  public boolean ready;
  public boolean isReady;
  public boolean online;
  public boolean blocked;
  public boolean isMonster;
  public Image avatar;
  public Image avatarImage;
  public Image vipAvatar;
  public Image badge;
  public Image image;
  public Image icon;
  public ItemDrawer slotA;
  public ItemDrawer slotB;
  public ItemDrawer equipment;
  public ItemDrawer equipped;
  public ItemDrawer vipEquipped;
  /** Per class, the five equipped item ids (normal and VIP form), and the item type ids. */
  public long[][] stats = new long[CLASSES][5];
  public short[][] values = new short[CLASSES][5];
  public short[][] vipValues = new short[CLASSES][5];
  public short[][] classStats = new short[CLASSES][5];
  public short[][] classIds = new short[CLASSES][5];
  public long[] baseStats = new long[5];
  public long[] percentBonus = new long[5];
  public long[] equipBonus = new long[5];
  public long[] statDiffs = new long[5];
  public long[] bonusDiffs = new long[5];
  /** Per stat 0 same, 1 better, 2 worse than what is equipped. */
  public long[] totalStats = new long[5];
  public long[] bonusSigns = new long[5];

  /** Clears the equipped ids of every class before the server's are read in. */
  public void init() {
    for (int c = 0; c < CLASSES; c++) {
      for (int s = 0; s < 5; s++) {
        stats[c][s] = -1;
      }
    }
  }

  /** Builds the drawn equipment of the current class from its equipped ids, once the item data is in. */
  public void load() {
    if (ItemDrawer.glassList == null) {
      return;
    }
    equipped = new ItemDrawer(rows(stats[index]));
    vipEquipped = new ItemDrawer(rows(toLong(vipValues[index])));
    equipment = equipped;
  }

  private short[][] rows(long[] ids) {
    short[][] data = new short[5][3];
    for (int s = 0; s < 5; s++) {
      data[s][0] = (short) index;
      data[s][1] = (short) s;
      data[s][2] = (short) ids[s];
    }
    return data;
  }

  /** A VIP class shows its VIP equipment. */
  public void reset() {
    if (vipEquipped != null) {
      equipment = vipEquipped;
    }
  }

  /** Works out the percent bonus of each stat from the base stats. */
  public void refresh() {
    for (int s = 0; s < 5; s++) {
      percentBonus[s] = 100 + baseStats[s];
    }
  }

  /** Sums the bonus of the equipped items into equipBonus. */
  public void recomputeTotals() {
    for (int s = 0; s < 5; s++) {
      equipBonus[s] = 0;
    }
    if (equipped == null) {
      return;
    }
    for (int i = 0; i < equipped.slots.length; i++) {
      Item item = equipped.slots[i];
      if (item != null) {
        for (int s = 0; s < 5; s++) {
          equipBonus[s] += item.bonusValues[s];
        }
      }
    }
  }

  /** Recomputes the stats that follow from the equipped items. */
  public void recomputeDerived() {
    recomputeTotals();
    refresh();
  }

  private static long[] toLong(short[] ids) {
    long[] out = new long[ids.length];
    for (int i = 0; i < ids.length; i++) {
      out[i] = ids[i];
    }
    return out;
  }
}
