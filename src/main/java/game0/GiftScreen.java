package game0;

public class GiftScreen {
    public static GiftScreen instance;
    public void open() {
    }
}
