/*
 * Calls GameCanvas.clean when run and does nothing else.
 */
package game4;

final class FrameLimitCancelAction implements Action {
   public final void run() {
	GameCanvas.clean();
   }
}
