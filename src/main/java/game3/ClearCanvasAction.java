package game3;

final class ClearCanvasAction implements Command2 {
   /**
    * Clears the canvas and ends the input.
    */
   public final void run() {
      GameCanvas.clean();
   }
}
