package game1;

/**
 * Saves the bau cua table choice.
 */
final class SaveAction implements Action {
    final BauCuaScreen owner;

    SaveAction(BauCuaScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.updateState();
    }
}
