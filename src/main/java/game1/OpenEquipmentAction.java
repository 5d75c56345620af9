/*
 * Clears the canvas state and enters the equipment screen from whichever screen is current.
 */
package game1;

/**
 * Opens the equipment screen.
 */
final class OpenEquipmentAction implements Action {
    OpenEquipmentAction() {
    }

    @Override
    public void run() {
        GameCanvas.clean();
        // Built on first use, then reused.
        if (EquipmentScreen.instance == null) {
            EquipmentScreen.instance = new EquipmentScreen();
        }
        EquipmentScreen.instance.onEnter(GameCanvas.cScreen);
    }
}
