/*
 * Opens the name prompt with SubmitNameAction as its confirm command, and routes key input to the
 * form.
 */
package game2;

final class ShowInputAction implements Command {
   @Override
   public final void execute() {
      GameCanvas.fromInput.showInput(Strings.namePrompt(), new SubmitNameAction(), new CleanCallback(), 3);
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
