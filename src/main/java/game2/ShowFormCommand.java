/*
 * Shows the input form with its title and its submit and cancel actions, then makes it the
 * canvas's active input system.
 */
package game2;

final class ShowFormCommand implements Command {
   @Override
   public final void execute() {
      GameCanvas.fromInput.show(Strings.inputTitle(), new InputSubmitCommand(), new CancelFormAction(), 3);
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
