package game3;

final class ClearScreenAction4 implements Command2 {
   /**
    * Clears the canvas and ends the current dialog.
    */
   public final void run() {
      GameCanvas.clean();
   }
}
