/*
 * Command that calls restoreEquipped on the object two owner links above.
 */
package game2;

final class ReloadAction implements Command {
    private CheckSaveAction owner;

    ReloadAction(CheckSaveAction owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        this.owner.owner.restoreEquipped();
    }
}
