/*
 * Calls onShow on whatever innerScreen the HistoryScreen holds when the action runs, not when it
 * is built.
 */
package game4;

final class DelegateAction implements Action
{
    private final HistoryScreen target;
    DelegateAction(HistoryScreen c) { this.target = c; }
    
    @Override
    public final void execute()
    {
        BaseScreen2 target = this.target.innerScreen;
        target.onShow();
    }
}
