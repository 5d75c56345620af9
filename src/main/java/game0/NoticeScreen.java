package game0;

public class NoticeScreen {
    public static NoticeScreen instance;
}
