/*
 * Opens the shared input form prefilled with the current Character.dotStep value as text and
 * routes canvas input to the form. Submitting goes to SecondaryShortInputCommand.
 */
package game2;

final class FrameCountAction implements Command {
   @Override
   public final void run() {
      GameCanvas.fromInput.show("S\u1ed1 frame 2(s\u1ed1 frame \u0111\u1ec3 v\u1ebd s\u1ed1)", new SecondaryShortInputCommand(), new CleanScreenAction(), 1);
      GameCanvas.fromInput.textField.setText(String.valueOf(Character.dotStep));
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
