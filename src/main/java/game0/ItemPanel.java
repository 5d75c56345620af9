package game0;

public class ItemPanel {
    public static void getInstance() {
    }
}
