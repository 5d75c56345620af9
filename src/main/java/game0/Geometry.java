/*
 * Holds one static helper, direction, which returns 0 for any four arguments.
 */
package game0;

public class Geometry {
    public static int direction(int a0, int a1, int a2, int a3) {
        return 0;
    }
}
