/*
 * Action that sets the owning LoginScreen's confirmed flag to true.
 */
package game0;

final class FlagSetterAction implements Action {
    private final LoginScreen owner;

    FlagSetterAction(LoginScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.confirmed = true;
    }
}
