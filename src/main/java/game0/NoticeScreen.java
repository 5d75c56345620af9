package game0;

public class NoticeScreen {
    public static NoticeScreen instance;
    public void open() {
    }
    public static String linkUrl;
}
