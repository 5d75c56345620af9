/*
 * Opens a dialog that shows the selected item's hint with rename and cancel commands, then makes
 * that dialog the active input handler.
 */
package game3;

final class ItemDetailAction implements CommandAction {
    final ScrollListScreen screen;

    ItemDetailAction(ScrollListScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void run() {
        // A negative index or one past the end of items does nothing, so no dialog opens without a
        // valid selection.
        if(this.screen.selectedIndex >= 0 && this.screen.selectedIndex < this.screen.items.size()) {
            ItemData item = (ItemData)this.screen.items.elementAt(this.screen.selectedIndex);
            RenamePromptAction rename = new RenamePromptAction(this);
            GameCanvas.dialog.show(item.hint, new Command(Strings.renameText(), rename), new Command("", rename), new Command(Strings.cancelText(), new ItemDetailCancelAction()));
            GameCanvas.inputSystem = GameCanvas.dialog;
        }

    }
}
