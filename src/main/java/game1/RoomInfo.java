package game1;

/**
 * The current room's title and the bau cua table's status line.
 */
public final class RoomInfo {
    public static String title = "";
    public static String statusText = "";

    private RoomInfo() {
    }
}
