/*
 * Makes the shared input dialog the canvas's active input system.
 */
package game3;

final class ShowInputCommand implements CommandAction {
    @Override
    public final void run() {
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
