/*
 * Sets GameState.pendingAction to 1 and does nothing else.
 */
package game3;

final class SetFlagAction implements CommandAction {
    @Override
    public final void run() {
        GameState.pendingAction = 1;
    }
}
