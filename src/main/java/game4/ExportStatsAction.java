/*
 * Shows the history screen with the given table inside; any exception is printed, not passed on.
 */
package game4;

final class ExportStatsAction implements Action {
    private BaucuaTable owner;

    ExportStatsAction(BaucuaTable owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        try {
            HistoryScreen.instance.setInnerScreen(this.owner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
