/*
 * Opens the shared text input to edit Gunner.dotSpacing. The field is pre-filled with its current
 * value, and ApplySecondShortAction and CancelAction2 are the callbacks.
 */
package game0;

final class FrameCountAction implements Action {

    public final void run() {
        GameCanvas.fromInput.open("S\u1ed1 frame 2(s\u1ed1 frame \u0111\u1ec3 v\u1ebd s\u1ed1)", new ApplySecondShortAction(), new CancelAction2(), 1);
        GameCanvas.fromInput.inputField.setText(String.valueOf(Gunner.dotSpacing));
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
