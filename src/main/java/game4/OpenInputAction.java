/*
 * Opens the "Lực bắn" number input, prefilled with Unit.barrelLength, with ParseTimeAction and
 * ClearScreenAction as its two actions, and makes it the active input.
 */
package game4;

public final class OpenInputAction implements Action {

   @Override
   public final void execute() {
      GameCanvas.fromInput.openInput("Lực bắn", new ParseTimeAction(), new ClearScreenAction(), 1);
      GameCanvas.fromInput.itemList.setText(String.valueOf(Unit.barrelLength));
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
