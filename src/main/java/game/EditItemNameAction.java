/*
 * Rename action for the selected player in a PlayerListScreen. When the selection is in range and
 * no delay is counting down, it opens the shared text input with the player's name in its prompt,
 * wiring SaveNameAction to confirm and ClearScreenAction to cancel.
 */
package game;

final class EditItemNameAction implements Action {
    final PlayerListScreen owner;

    EditItemNameAction(PlayerListScreen screen) {
        this.owner = screen;
    }

    @Override
    public final void execute() {
        if (this.owner.selectedIndex >= 0 && this.owner.selectedIndex < this.owner.items.size()) {
            // While delayTicks is positive, only a busy message is shown and no input opens.
            if (GameCanvas.delayTicks > 0) {
                GameCanvas.sendDialog(Strings.getBusyMessage());
            } else {
                PlayerInfo player = (PlayerInfo) this.owner.items.elementAt(this.owner.selectedIndex);
                GameCanvas.fromInput.setMessage(Strings.getRenamePrefix() + player.name + ":",
                        new SaveNameAction(this), new ClearScreenAction(), 0);
                // Key input goes to the rename field until one of its actions replaces
                // inputSystem.
                GameCanvas.inputSystem = GameCanvas.fromInput;
            }
        }
    }
}
