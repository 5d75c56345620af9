/*
 * Parses the input field into Character.maxPower2, using 30 on any parse failure, then sets
 * ToggleBattleAction.initialized to 1 and calls GameCanvas.clean().
 */
package game2;

final class ParseDelayAction implements Command {
    ParseDelayAction() {
    }

    @Override
    public final void execute() {
        int value;
        try {
            value = Integer.parseInt(GameCanvas.fromInput.textField.getText());
        } catch (Exception e) {
            value = 30;
        }

        Character.maxPower2 = value;
        ToggleBattleAction.initialized = 1;
        GameCanvas.clean();
    }
}
