package game2;

final class ClearScreenAction6 implements Command {
   @Override
   public final void run() {
      // Closes whatever overlay the canvas is showing.
      GameCanvas.clean();
   }
}
