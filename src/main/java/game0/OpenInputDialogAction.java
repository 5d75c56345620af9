/*
 * Shows the input dialog in mode 3 with its handlers, then makes it the active input system.
 */
package game0;

final class OpenInputDialogAction implements Action {
    @Override
    public final void run() {
        GameCanvas.fromInput.show(Strings.getInputTitle(), new DefaultInputHandler(), new GameSpeedCancelAction(), 3);
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
