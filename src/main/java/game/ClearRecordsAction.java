/*
 * Calls GameUtils.clearRecords when run and keeps no state.
 */
package game;

final class ClearRecordsAction implements Action {
    @Override
    public final void execute() {
        GameUtils.clearRecords();
    }
}
