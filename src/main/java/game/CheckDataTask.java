/*
 * Compares each current equipment id with its saved copy. On the first difference it shows a
 * choice dialog with JoinRoomAction and RefreshCommand and returns; the screen closes only when
 * all ids match.
 */
package game;

final class CheckDataTask implements Action {

    final EquipmentScreen screen;

    CheckDataTask(EquipmentScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void execute() {
        for (int i = 0; i < this.screen.savedIds.length; i++) {
            if (this.screen.equipIds[i] != this.screen.savedIds[i]) {
                GameCanvas.showChoiceDialog(Strings.unsavedChangesPrompt(), new JoinRoomAction(this), new RefreshCommand(this));
                return;
            }
        }
        this.screen.close();
    }
}
