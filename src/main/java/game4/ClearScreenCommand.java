/*
 * An Action whose execute clears the game canvas through GameCanvas.clean.
 */
package game4;

final class ClearScreenCommand implements Action {
    @Override
    public final void execute() {
        GameCanvas.clean();
    }
}
