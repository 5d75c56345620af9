/*
 * Command action that opens a rename prompt for the item selected in an ItemListScreen, unless a
 * wait is in progress.
 */
package game3;

final class RenameItemAction implements CommandAction {

    final ItemListScreen owner;

    RenameItemAction(final ItemListScreen instance) {
        this.owner = instance;
    }

    @Override
    public final void run() {
        PlayerInfo pi;
        // The index check guards elementAt, so nothing happens while no valid row is selected.
        if (this.owner.selectedIndex >= 0 && this.owner.selectedIndex < this.owner.items.size()) {
            // A positive waitCount blocks renaming and shows a notice instead of the prompt.
            if (GameCanvas.waitCount > 0) {
                GameCanvas.sendDialog(Strings.renameBlockedText());
                return;
            }
            // The prompt reads the prompt text, the selected PlayerInfo's name and a colon; the
            // submit action gets this object so it can reach the owner list.
            GameCanvas.fromInput.show(new StringBuilder().append(Strings.renamePrompt()).append((pi = (PlayerInfo) this.owner.items.elementAt(this.owner.selectedIndex)).name).append(":").toString(), new RenameItemSubmitAction(this), new CancelInputAction(), 0);
            // Key input goes to the shared input box until it is submitted or cancelled.
            GameCanvas.inputSystem = GameCanvas.fromInput;
        }
    }
}
