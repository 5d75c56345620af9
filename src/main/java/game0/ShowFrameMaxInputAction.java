package game0;

/**
 * Action that opens the numeric input dialog for the frame limit, prefilled with the current
 * Gunner.maxSteps. FrameMaxApplyAction and FrameMaxCancelAction handle the result, and the dialog
 * becomes the active input.
 */
final class ShowFrameMaxInputAction implements Action {
   @Override
   public final void run() {
      GameCanvas.fromInput.openDialog("Số frame max(-1 để vẽ full map)", new FrameMaxApplyAction(), new FrameMaxCancelAction(), 1);
      GameCanvas.fromInput.inputField.setText(String.valueOf(Gunner.maxSteps));
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
