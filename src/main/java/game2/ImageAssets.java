package game2;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The stat-point state of the player's character: points moved into each of the five stats before
 * they are sent, with the stat icons the equipment screen draws.
 */
public final class ImageAssets {
  /** The five stat icons, 16 px rows. */
  public static Image iconSheet;

  public int selectedStat;
  public short[] statValues = new short[5];
  public long[] addedPoints = new long[5];
  public byte[] changedFlags = new byte[5];
  public int[] canIncrease = new int[5];
  public int[] counts = new int[5];
  public int[] rewards = new int[5];
  public byte[] buffer = new byte[5];
  public boolean loaded;
  private short[] slots = new short[5];
  private long money;

  /** The points to send, one a stat. */
  static short[] getSlots(ImageAssets assets) {
    for (int i = 0; i < 5; i++) {
      assets.slots[i] = (short) assets.addedPoints[i];
    }
    return assets.slots;
  }

  static void setMoney(ImageAssets assets, long money) {
    assets.money = money;
  }

  /** Forgets the points moved but not sent. */
  public final void reload() {
    for (int i = 0; i < 5; i++) {
      this.addedPoints[i] = 0;
      this.changedFlags[i] = 0;
    }
  }

  public final void onClose() {
    reload();
    this.loaded = false;
  }

  /** The player's level badge at the bottom of the room. */
  public static void drawPlayerIcon(Graphics g, int x, int y) {
    LevelBadge.draw(g, TerrainMidlet.myInfo.level, 0, x, y, 0, TerrainMidlet.myInfo.badge);
  }
}
