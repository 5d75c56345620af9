package game;

/** A computer-controlled boss: walks a path the server gives and loops its attack. */
public class BossUnit extends Unit {
    public static int pathEndX;
    public static int loopState;

    public BossUnit(int typeId, byte index, long x, long y, boolean remote, int direction, byte gunType, GlassSlots slots, long health) {
        super(typeId, index, x, y, remote, direction, gunType, slots, health);
    }
}
