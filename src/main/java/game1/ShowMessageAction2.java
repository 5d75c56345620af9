package game1;

/**
 * Opens the mail list.
 */
final class ShowMessageAction2 implements Action {
    ShowMessageAction2() {
    }

    @Override
    public void run() {
        GameCanvas.clean();
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < ServerMessageHandler.mails.size(); i++) {
            ListItem item = (ListItem) ServerMessageHandler.mails.elementAt(i);
            text.append(item.title).append(": ").append(item.content).append('\n');
        }
        GameCanvas.sendDialog(text.length() == 0 ? Strings.emptyListLine1() : text.toString());
    }
}
