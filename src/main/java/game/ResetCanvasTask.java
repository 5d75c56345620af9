/*
 * Clears the game canvas; SetupInputTask passes it as the input form's cancel action.
 */
package game;

final class ResetCanvasTask implements Action {

    @Override
    public final void execute() {
        GameCanvas.clean();
    }
}
