package game3;

/**
 * A prize sector of the lucky wheel: its kind, amount, icon and the message shown when won.
 */
final class SpinResult {
    public int type;
    public int amount;
    public int iconIndex;
    public String message = "";
}
