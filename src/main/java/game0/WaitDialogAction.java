/*
 * Sends an empty alternate packet, then shows a waiting dialog.
 */
package game0;

final class WaitDialogAction implements Action {

    @Override
    public final void run() {

        PacketSender.getInstance().sendEmptyAlt();
        GameCanvas.sendDialogWating(Strings.waitMessage());
    }
}
