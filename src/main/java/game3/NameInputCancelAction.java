package game3;

final class NameInputCancelAction implements Command2 {
   /**
    * Clears the canvas and ends the current dialog.
    */
   public final void run() {
      GameCanvas.clean();
   }
}
