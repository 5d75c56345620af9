package game2;

/**
 * The server's notice, shown from the main menu; its link (if any) can be opened.
 */
public final class NoticeScreen {
  public static NoticeScreen instance = new NoticeScreen();
  public static String linkUrl = "";
  public static String text = "";

  public final void show() {
    if (linkUrl.length() > 0) {
      GameCanvas.showConfirm(text.length() > 0 ? text : Strings.noticeText(), new RateAndExitAction(), new ClearInputAction());
    } else {
      GameCanvas.sendDialog(text.length() > 0 ? text : Strings.noticeText());
    }
  }
}
