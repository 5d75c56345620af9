/*
 * Shows the waiting dialog, then sends the selected index as one byte in message 69.
 */
package game0;

final class ShowWaitingAction implements Action {

    @Override
    public final void run() {
        GameCanvas.sendDialogWating(Strings.getWaitingText());
        PacketSender.getInstance().sendByteSingle((byte) UpgradeScreen.selected);
    }
}
