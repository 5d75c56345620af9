/*
 * Reads the charge limit typed into the shared input dialog; if the text does not parse, the limit
 * is 30. The limit is stored on Gunner only when a slot table exists. For the local player's gun
 * types 6 and 8, the dialog is then reused to ask for shot power, prefilled with the current
 * value; other types just clear the canvas.
 */
package game0;

import javax.microedition.lcdui.Image;

final class InputFlags implements Action
{
    public static int lastValue;
    
    @Override
    public void run() {
        int chargeLimit;
        try {
            chargeLimit = Integer.parseInt(GameCanvas.fromInput.inputField.getText());
        }
        catch (Exception ex) {
            chargeLimit = 30;
        }
        // Without slots, a waiting dialog appears and nothing is stored, lastValue included.
        if (EntityManager.slots == null) {
            GameCanvas.sendDialogWating("Hãy vào phòng thi đấu để sử dụng tính năng này");
            return;
        }
        Gunner.chargeLimit = chargeLimit;
        byte gunCategory;
        if ((gunCategory = EntityManager.slots[GameScreen.localPlayer].type) != 6 && gunCategory != 8) {
            GameCanvas.clean();
        }
        else {
            GameCanvas.fromInput.show("Lực bắn 2", new ParseCountAction(), new ClearScreenAction(), 1);
            GameCanvas.fromInput.inputField.setText(String.valueOf(Gunner.shotPower));
            GameCanvas.inputSystem = GameCanvas.fromInput;
        }
        // Reached on both branches once the limit is stored.
        InputFlags.lastValue = 1;
    }
    public static int result;
    public static boolean touchMode;
    public static boolean leftHeld;
    public static boolean rightHeld;
    public static void onFired() {
    }
    public static Image coinImage;
}
