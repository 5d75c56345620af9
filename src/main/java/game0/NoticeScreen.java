package game0;

/**
 * The server's notice (the text sent with the login answer): shown in the message box, whose OK
 * opens the notice's link.
 */
public class NoticeScreen {
    public static NoticeScreen instance = new NoticeScreen();
    public static String linkUrl = "";

    public void open() {
        GameCanvas.dialogScreen.show(Director.eventLabel, null, new MenuCommand("OK", new NoticeLinkAction()),
                new MenuCommand(Strings.closeLabel(), new ClearInputCommand()));
        GameCanvas.inputSystem = GameCanvas.dialogScreen;
    }
}
