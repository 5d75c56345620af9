/*
 * Makes the input panel active without changing its text or actions.
 */
package game4;

final class ShowInputAction implements Action {

    @Override
    public final void run() {
        GameCanvas.inputSystem = GameCanvas.fromInput;
    }
}
