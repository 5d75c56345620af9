/*
 * Sets confirmed on the owner's owner, calls GameCanvas.clean, then runs that owner's center
 * command action.
 */
package game4;

final class RollConfirmAction implements Action {
    private ChargeCheckAction owner;

    RollConfirmAction(ChargeCheckAction owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        owner.owner.confirmed = true;
        GameCanvas.clean();
        owner.owner.centerCommand.action.execute();
    }
}
