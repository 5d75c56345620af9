package game4;

/** The quadrant of a step: 0 right and down, 1 left and down, 2 left and up, 3 right and up. */
final class DirectionUtil {
    private DirectionUtil() {
    }

    static int quadrant(int fromX, int fromY, int toX, int toY) {
        boolean right = toX >= fromX;
        boolean down = toY >= fromY;
        return down ? (right ? 0 : 1) : (right ? 3 : 2);
    }
}
