/*
 * Shares one static 32-slot int buffer whose slots all start at zero.
 */
package game0;

public class StatTable {
    public static int[] bytesBuffer = new int[32];
}
