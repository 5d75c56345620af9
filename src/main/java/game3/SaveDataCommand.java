/*
 * Opens the history screen for the given table; any exception from entering it is printed and the
 * command ends.
 */
package game3;

final class SaveDataCommand implements CommandAction {
    private BauCuaTable target;

    SaveDataCommand(BauCuaTable target) {
        this.target = target;
    }

    @Override
    public final void run() {
        try {
            HistoryScreen.instance.enter(this.target);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
