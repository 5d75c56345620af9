/*
 * Sets money back to power on the object in the owning SpinMenuAction's owner field, and sets its
 * stateCode to 1.
 */
package game3;

final class RestoreStateAction implements CommandAction {
    private SpinMenuAction owner;

    RestoreStateAction(SpinMenuAction owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.owner.money = owner.owner.power;
        owner.owner.stateCode = 1;
    }
}
