/*
 * Wipes saved data through GameUtil.clearSavedData whenever the command runs.
 */
package game0;

final class InitGameAction implements Action {
    @Override
    public final void run() {
        GameUtil.clearSavedData();
    }
}
