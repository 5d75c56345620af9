/*
 * Sends a byte message with value 2 through the shared MessageSender.
 */
package game4;

final class ScreenSwitchAction implements Action {
    @Override
    public final void perform() {
        MessageSender.getInstance().sendByte56(2);
    }
}
