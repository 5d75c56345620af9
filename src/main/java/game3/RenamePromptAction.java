/*
 * Opens the shared text input to rename the detail screen's selected item, with a prompt built
 * from the rename text and the item's label.
 */
package game3;

final class RenamePromptAction implements CommandAction {
    final ItemDetailAction owner;

    RenamePromptAction(ItemDetailAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // An out-of-range selection does nothing, and an empty list always counts as one.
        if (owner.screen.selectedIndex >= 0 && owner.screen.selectedIndex < owner.screen.items.size()) {
            // Any value above zero shows the blocked message and opens no input.
            if (GameCanvas.field_27 > 0) {
                GameCanvas.sendDialog(Strings.renameBlockedMessage());
                return;
            }
            ItemData data = (ItemData) owner.screen.items.elementAt(owner.screen.selectedIndex);
            GameCanvas.fromInput.show(new StringBuilder().append(Strings.renamePrompt()).append(data.label).append(":").toString(), new RenameConfirmAction(this), new ClearInputCommand(), 0);
            // Makes the input just shown receive the keys.
            GameCanvas.inputSystem = GameCanvas.fromInput;
        }
    }
}
