/*
 * Joins every entry of the list screen into one dialog, one name and description per line.
 */
package game1;

/**
 * Shows the mails of the list in one dialog.
 */
final class ShowMessageAction2 implements Action {
    ShowMessageAction2() {
    }

    @Override
    public void run() {
        GameCanvas.clean();
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < ItemListScreen3.instance.items.size(); i++) {
            ItemData item = (ItemData) ItemListScreen3.instance.items.elementAt(i);
            text.append(item.name).append(": ").append(item.description).append('\n');
        }
        // An empty list shows the empty-list line instead of a blank dialog.
        GameCanvas.sendDialog(text.length() == 0 ? Strings.emptyListLine1() : text.toString());
    }
}
