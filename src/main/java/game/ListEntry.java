package game;

import javax.microedition.lcdui.Image;

/**
 * A row of a server-sent list (links, gifts, history): its texts, icon and the command run when
 * it is chosen, such as an http:// address or a napthe:/nhanqua: code.
 */
public final class ListEntry {
  public short id;
  public String name = "";
  public String title = "";
  public String info = "";
  public String command = "";
  public Image icon;
  public Image image;
  public int level;
  public int levelPercent;
  public int price;
  public String subtitle = "";
  public int value;
  public int maxValue;
  public int progress;
  public int progressMax;
  public int rangeFrom;
  public int rangeTo;
  public String extraInfo = "";
  /** Active effects of the entry, with the seconds each has left. */
  public String[] effects = new String[0];
  public long[] effectSeconds = new long[0];
}
