/*
 * Sends the held dialog entry's code with op 116, then shows the close-dialog text as a dialog.
 */
package game2;

final class ShowDialogAction implements Command {
    private DialogHolder info;

    ShowDialogAction(DialogHolder info) {
        this.info = info;
    }

    @Override
    public final void run() {
        PacketSender.getInstance().sendByteOp116(info.entry.code);
        GameCanvas.sendDialog(Strings.getCloseDialogText());
    }
}
