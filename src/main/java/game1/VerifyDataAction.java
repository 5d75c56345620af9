/*
 * Compares the screen's equipped ids with its slot ids; the first mismatch shows a confirmation
 * dialog and returns, otherwise the screen closes.
 */
package game1;

final class VerifyDataAction implements Action {
    final EquipmentScreen screen;

    VerifyDataAction(final EquipmentScreen EquipmentListener) {
        screen = EquipmentListener;
    }

    public final void run() {
        for (int i = 0; i < screen.slotIds.length; i++) {
            if (screen.equippedIds[i] != screen.slotIds[i]) {
                GameCanvas.showDialog(Strings.equipChangedPrompt(), new SendQuitAction(this),
                        new RefreshInfoAction(this));
                return;
            }
        }

        screen.close();
    }

}
