/*
 * Sends an item action carrying the fixed byte code 1 and the stored value.
 */
package game0;

final class UseItemAction implements Action {
    private final int value;

    UseItemAction(int value) {
        this.value = value;
    }

    @Override
    public final void run() {
        PacketSender.getInstance().sendItemAction((byte) 1, value);
    }
}
