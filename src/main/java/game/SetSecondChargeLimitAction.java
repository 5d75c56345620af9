/*
 * Stores the input field as the second charge limit, or 30 when it does not parse, then sets input
 * state 1 and clears the canvas.
 */
package game;

final class SetSecondChargeLimitAction implements Action {
   public final void execute() {
      int value;
      try {
         value = Integer.parseInt(GameCanvas.fromInput.buttonBounds.getText());
      } catch (Exception e) {
         value = 30;
      }

      Unit.secondChargeLimit = value;
      SetChargeLimitAction.inputState = 1;
      GameCanvas.clean();
   }
}
