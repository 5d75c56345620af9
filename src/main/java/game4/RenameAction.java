/*
 * Opens a text prompt to rename the item selected in the wrapped screen's list, and
 * RenameItemAction handles the entered text.
 */
package game4;

final class RenameAction implements Action {
    final ShowEditAction screen;

    RenameAction(final ShowEditAction showEditAction) {
        super();
        this.screen = showEditAction;
    }

    @Override
    public final void run() {
        // Any negative or too-large selection index makes this do nothing.
        if(this.screen.screen.selectedIndex < 0 || this.screen.screen.selectedIndex >= this.screen.screen.items.size()) {
            return;
        }
        // While GameCanvas.busyCount is above zero, only the busy dialog is shown and no prompt
        // opens.
        if(GameCanvas.busyCount > 0) {
            GameCanvas.sendDialog(Strings.busyText());
        }
        else {
            ItemInfo item = (ItemInfo)this.screen.screen.items.elementAt(this.screen.screen.selectedIndex);
            TextInputPanel input = GameCanvas.fromInput;
            StringBuilder builder = new StringBuilder();
            builder.append(Strings.renamePrompt());
            builder.append(item.name);
            builder.append(":");
            input.showMessage(builder.toString(), new RenameItemAction(this), new CancelCallback(), 0);
            GameCanvas.inputSystem = GameCanvas.fromInput;
        }
    }
}
