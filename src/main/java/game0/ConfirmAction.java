/*
 * Queues the kind byte of the screen reached through its ItemListAction for sending, then shows
 * the request-sent dialog.
 */
package game0;

final class ConfirmAction implements Action {
    private ItemListAction screen;

    ConfirmAction(ItemListAction _screen) {
         this.screen = _screen;
    }

    @Override
    public final void run() {
        PacketSender.getInstance().sendByteLater(screen.screen.kind);
        GameCanvas.sendDialog(Strings.requestSentText());
    }
}
