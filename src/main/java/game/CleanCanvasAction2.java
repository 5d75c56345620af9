/*
 * An action that clears the canvas through GameCanvas.clean.
 */
package game;

final class CleanCanvasAction2 implements Action {
  @Override
  public final void execute() {
    GameCanvas.clean();
  }
}
