package game0;

final class ReplyAction implements Action {
    final OpenMessageAction panel;

    ReplyAction(OpenMessageAction panel) {
        this.panel = panel;
    }

    @Override
    public final void run() {
        InboxScreen itemListScreen5 = this.panel.screen;
        if (itemListScreen5.selectedIndex >= 0 && itemListScreen5.selectedIndex < itemListScreen5.items.size()) {
            if (GameCanvas.busyCount > 0) {
                GameCanvas.sendDialog(Strings.busyMessage());
            } else {
                itemListScreen5 = this.panel.screen;
                InboxEntry itemInfo = (InboxEntry) itemListScreen5.items.elementAt(itemListScreen5.selectedIndex);
                InputDialogScreen inputBox = GameCanvas.fromInput;
                StringBuilder sb = new StringBuilder();
                sb.append(Strings.renamePrompt());
                sb.append(itemInfo.name);
                sb.append(":");
                inputBox.show(sb.toString(), new SendReplyAction(this), new ClearScreenAction3(), 0);
                GameCanvas.inputSystem = GameCanvas.fromInput;
            }
        }

    }
}
