/*
 * Holds a shared instance and a sub-action; enter ignores its table.
 */
package game0;

public class HistoryListScreen {
    public Action subScreen;
    public static HistoryListScreen instance;
    public void enter(BauCuaTable a0) {
    }
}
