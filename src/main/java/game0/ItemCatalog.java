package game0;

public class ItemCatalog {
    public static void hasIcon(long a0) {
    }
    public static void getIcon(long a0) {
    }
}
