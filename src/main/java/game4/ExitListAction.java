package game4;

/** The map choice's Close: back to the waiting room that opened it. */
final class ExitListAction implements Action {
    @Override
    public final void run() {
        BattleMenu.instance.onShow();
    }
}
