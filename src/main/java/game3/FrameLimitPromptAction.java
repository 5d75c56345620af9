/*
 * Opens the input form to edit Tank.trailLimit, prefilled with its current value; the prompt says
 * -1 draws the full map.
 */
package game3;

final class FrameLimitPromptAction implements Action {
   @Override
   public final void run() {
      GameCanvas.fromInput.open("Số frame max(-1 để vẽ full map)", new TrailLimitSubmitAction(), new CancelInputAction(), 1);
      GameCanvas.fromInput.inputField.setText(String.valueOf(Tank.trailLimit));
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
