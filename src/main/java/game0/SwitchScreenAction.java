/*
 * Sends the single integer 2 through PacketSender.sendIntOnly.
 */
package game0;

final class SwitchScreenAction implements Action {
    @Override
    public final void run() {
        PacketSender.getInstance().sendIntOnly(2);
    }
}
