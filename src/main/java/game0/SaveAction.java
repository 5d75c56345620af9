/*
 * Opens the history list screen for the held table; any exception thrown by enter is printed and
 * swallowed.
 */
package game0;

final class SaveAction implements Action {
    private BauCuaTable table;
    
    SaveAction(final BauCuaTable table) {
        this.table = table;
    }
    
    @Override
    public final void run() {
        try {
            HistoryListScreen.instance.enter(this.table);
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
