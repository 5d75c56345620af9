/*
 * Opens GameCanvas.fromInput with a confirm and a clear command, prefills it with
 * Character.maxPower and makes it the active input system.
 */
package game2;

public final class EditValueAction implements Command {
    public EditValueAction() {
    }

    @Override
    public final void execute() {
        GameCanvas.fromInput.open("L\u1ef1c b\u1eafn", new ToggleBattleAction(), new ClearOnlyCommand(), 1);
        GameCanvas.fromInput.textField.setText(String.valueOf(Character.maxPower));
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
