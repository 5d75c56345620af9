package game;

final class CleanupAction2 implements Action {

   @Override
   public final void execute() {
      // Runs the canvas clean-up when the action executes.
      GameCanvas.clean();
   }
}
