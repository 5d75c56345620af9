/*
 * Delegates to selectMap on the GameData given at construction.
 */
package game4;

/** Starts the chosen map. */
final class ShowListAction implements Action {
    final GameData owner;

    ShowListAction(GameData owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.selectMap();
    }
}
