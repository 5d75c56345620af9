package game0;

public class PlayerState {
    public void reset() {
    }
    public int[] values;
    public boolean done;
}
