/*
 * Resets the spin-wheel screen held as the command's owner to its default money and to a single
 * spin.
 */
package game;

final class ApplyPendingStateAction implements Action {
    private SpinMenuCommand command;

    ApplyPendingStateAction(SpinMenuCommand command) {
        this.command = command;
    }

    @Override
    public final void execute() {
        SpinWheelScreen screen = this.command.owner;
        screen.money = screen.defaultMoney;
        screen.spinCount    = 1;
    }
}
