/*
 * Holds thirty-two int values and a done flag; reset does nothing.
 */
package game0;

public class PlayerState {
    public void reset() {
    }
    public int[] values = new int[32];
    public boolean done;
}
