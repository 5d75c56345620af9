/*
 * Fixed Vietnamese literals for item stats and setup, each returned by a static getter.
 */
package game2;

/**
 * The item-stat and setup texts (Vietnamese) that Item, GraphicInitAction and
 * NameEntryAction read by name.
 */
public final class Strings2 {
  private Strings2() {
  }

  /**
   * Stat labels 0 to 4 read attack, defence, health, luck and teammates.
   */
  public static String statLabel0() { return "Tấn công"; }
  public static String statLabel1() { return "Phòng thủ"; }
  public static String statLabel2() { return "Máu"; }
  public static String statLabel3() { return "May mắn"; }
  public static String statLabel4() { return "Đồng đội"; }
  public static String expiryLabel() { return "Hạn dùng"; }
  public static String levelLabel() { return "Cấp"; }
  public static String soundSetupLabel() { return "Âm thanh"; }
  public static String configDoneLabel() { return "Xong"; }
  /**
   * Returns 'must not be empty', the same words as Strings.emptyInputText, not
   * Strings.emptyInputMessage.
   */
  public static String emptyInputMessage() { return "Không được để trống"; }
}
