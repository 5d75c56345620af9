/*
 * Opens the shared input to ask for a name, checked by CheckNameAction, and makes it the active
 * input.
 */
package game0;

final class NameInputAction implements Action {
   @Override
   public final void run() {
      GameCanvas.fromInput.show(Strings.nameInputTitle(), new CheckNameAction(), new CleanCommand(), 3);
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
