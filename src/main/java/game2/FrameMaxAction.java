/*
 * Opens the shared input form with ShortInputSetter on confirm, prefills the field with
 * Character.bulletMax as text, and makes the form the active input.
 */
package game2;

final class FrameMaxAction
        implements Command {

    FrameMaxAction() {
    }

    @Override
    public final void run() {
        GameCanvas.fromInput.open("Số frame max(-1 để vẽ full map)", new ShortInputSetter(), new FrameMaxCancelAction(), 1);
        GameCanvas.fromInput.textField.setText((new StringBuilder()).append("").append(String.valueOf(Character.bulletMax)).toString());
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
