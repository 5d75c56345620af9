package game1;

/**
 * "LICH SU BAUCUA": opens the round history over the bau cua table.
 */
final class SaveAction implements Action {
    final BauCuaScreen owner;

    SaveAction(BauCuaScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        HistoryScreen.instance.attach(this.owner);
    }
}
