package game4;

final class ClearCanvasAction2 implements Action {
   @Override
   public final void run() {
      // Clears the canvas when this action runs.
      GameCanvas.clean();
   }
}
