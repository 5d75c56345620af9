package game4;

/**
 * Clears the current canvas state.
 */
final class ClearScreenAction2 implements Action {
   public final void run() {
	GameCanvas.clean();
   }
}
