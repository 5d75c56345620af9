/*
 * Opens the shared input dialog prefilled with the current Tank.trailStep value, then makes it the
 * active input.
 */
package game3;

final class FrameCountAction implements CommandAction {
   public final void run() {
      GameCanvas.fromInput.open("Số frame 2(số frame để vẽ số)", new TrailStepSubmitAction(), new CancelInputAction(), 1);
      // The field is filled after open so that it shows the current value rather than starting
      // empty.
      GameCanvas.fromInput.inputField.setText(String.valueOf(Tank.trailStep));
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
