/*
 * Reads a shot power from the shared input dialog into Character.maxPower, using 30 when the text
 * isn't a number. Without an entity list it only shows a waiting dialog. For gun types 6 and 8 it
 * reopens the dialog, prefilled with maxPower2, to ask for a second power; for other types it
 * calls GameCanvas.clean().
 */
package game2;

final class ToggleBattleAction
implements Command {
    /**
     * Set to 1 once a power has been applied; it stays 0 while no entity list exists.
     */
    public static int initialized = 0;

    ToggleBattleAction() {
    }

    @Override
    public void run() {
        int power;
        try {
            power = Integer.parseInt(GameCanvas.fromInput.textBox.getText());
        }
        catch (Exception e) {
            power = 30;
        }
        if (EntityList.entities == null) {
            GameCanvas.sendDialogWating("H\u00e3y v\u00e0o ph\u00f2ng thi \u0111\u1ea5u \u0111\u1ec3 s\u1eed d\u1ee5ng t\u00ednh n\u0103ng n\u00e0y");
            return;
        }
        Character.maxPower = power;
        // Only the local player's entity, at BattleScreen.localPlayerIndex, decides whether a
        // second power is asked for.
        if (EntityList.entities[BattleScreen.localPlayerIndex].gunType == 6 || EntityList.entities[BattleScreen.localPlayerIndex].gunType == 8) {
            GameCanvas.fromInput.show("L\u1ef1c b\u1eafn 2", new ConfirmPower2Action(), new CancelPower2Action(), 1);
            GameCanvas.fromInput.textBox.setText(String.valueOf(Character.maxPower2));
            GameCanvas.inputSystem = GameCanvas.fromInput;
        } else {
            GameCanvas.clean();
        }
        initialized = 1;
    }
}
