package game3;

/**
 * After a saved setup, Start goes straight to the login fields.
 */
final class StartAction implements CommandAction {
    private final ConfigScreen owner;

    StartAction(ConfigScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        this.owner.stateMode = 2;
        this.owner.rightCommand = this.owner.firstItem.inputCommand;
        this.owner.centerCommand = this.owner.firstCommand;
        this.owner.leftCommand = this.owner.menuCommand;
    }
}
