/*
 * Opens a reply prompt for the selected inbox message. The prompt is titled with the prompt text,
 * the sender's name and a colon, and the shared input dialog becomes the active input system.
 * While GameCanvas.busyCount is positive, a notice is shown instead.
 */
package game0;

final class ReplyAction implements Action {
    final OpenMessageAction panel;

    ReplyAction(OpenMessageAction panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        InboxScreen inbox = this.panel.screen;
        // An out-of-range selection, which includes every selection on an empty inbox, does
        // nothing.
        if (inbox.selectedIndex >= 0 && inbox.selectedIndex < inbox.items.size()) {
            if (GameCanvas.busyCount > 0) {
                GameCanvas.sendDialog(Strings.busyMessage());
            } else {
                inbox = this.panel.screen;
                InboxEntry message = (InboxEntry) inbox.items.elementAt(inbox.selectedIndex);
                InputDialogScreen inputBox = GameCanvas.fromInput;
                StringBuilder sb = new StringBuilder();
                sb.append(Strings.renamePrompt());
                sb.append(message.name);
                sb.append(":");
                inputBox.show(sb.toString(), new SendReplyAction(this), new ReplyCancelAction(), 0);
                GameCanvas.inputSystem = GameCanvas.fromInput;
            }
        }

    }
}
