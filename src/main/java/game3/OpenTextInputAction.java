/*
 * Opens the shared text input dialog with accept and canvas-clearing cancel actions, then
 * activates it.
 */
package game3;

final class OpenTextInputAction implements CommandAction {
   public final void run() {
      GameCanvas.fromInput.open(Strings.getInputTitle(), new AcceptInputAction(), new ClearCanvasAction(), 0);
      GameCanvas.inputSystem = GameCanvas.fromInput;
   }
}
