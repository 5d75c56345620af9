/*
 * Holds one shared static value, lastValue, with no behaviour of its own.
 */
package game0;

public class TouchInput {
    public static int lastValue;
}
