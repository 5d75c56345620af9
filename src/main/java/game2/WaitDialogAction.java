/*
 * Command that calls PacketSender's sendRequest, then shows a waiting dialog with
 * Strings.waitMessage().
 */
package game2;

final class WaitDialogAction implements Command {

    @Override
    public final void execute() {
        PacketSender.getInstance().sendRequest();
        GameCanvas.sendDialogWating(Strings.waitMessage());
    }
}
