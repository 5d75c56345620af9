package game2;

import javax.microedition.lcdui.Image;

/**
 * One row of a ranking, history or boss list (ItemListScreen), and the detail of the one shown:
 * its title and values, and for a boss its HP, rewards and the durations of its phases.
 */
public final class HistoryEntry {
  public short id;
  public byte code;
  public String title = "";
  public String subtitle = "";
  public String detail = "";
  public Image icon;
  public Image image;
  public int level;
  public int percent;
  public long value;
  public int current;
  public int max;
  public int countValue;
  public long rewardA;
  public long rewardB;
  public long hp;
  public long maxHp;
  public String[] names = new String[0];
  public int[] durations = new int[0];
}
