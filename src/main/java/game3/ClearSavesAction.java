/*
 * Runs GameUtils.clearSaves to wipe the stored save data.
 */
package game3;

final class ClearSavesAction implements Action {
    ClearSavesAction() {
    }

    @Override
    public final void run() {
        GameUtils.clearSaves();
    }
}
