/*
 * Opens a rename prompt for the player selected in the owner's list, with RenameSaveAction as
 * confirm and ClearScreenAction as cancel.
 */
package game4;

final class RenamePlayerAction implements Action {
    final ItemListScreen owner;

    RenamePlayerAction(ItemListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // An index of -1 or an empty list fails this check, and nothing happens.
        if (this.owner.selectedIndex >= 0 && this.owner.selectedIndex < this.owner.items.size()) {
            // While operations are pending, a busy dialog is shown instead and the prompt does not
            // open.
            if (GameCanvas.pendingOps > 0) {
                GameCanvas.sendDialog(Strings.busyMessage());
                return;
            }

            PlayerInfo player = (PlayerInfo) this.owner.items.elementAt(this.owner.selectedIndex);
            // The prompt text ends with the current name and a colon.
            GameCanvas.fromInput.showMessage(Strings.renamePrompt() + player.name + ":", new RenameSaveAction(this), new ClearScreenAction(), 0);
            GameCanvas.inputSystem = GameCanvas.fromInput;
        }

    }
}
