package game1;

/**
 * Shot data the server sends with a turn: the bullet types in play and the wind offsets.
 */
public final class TrajectoryData {
    public static byte[] bulletTypes = new byte[0];
    public static int addX;
    public static int addY;

    private TrajectoryData() {
    }
}
