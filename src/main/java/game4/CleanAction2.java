package game4;

final class CleanAction2 implements Action {
   @Override
   public final void run() {
      // Delegates entirely to GameCanvas.clean and keeps no state.
      GameCanvas.clean();
   }
}
