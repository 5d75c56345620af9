package game2;

final class SetFlagAction implements Command {

	SetFlagAction(LoginScreen a) {
		this.owner = a;
	}

	@Override
	public final void execute() {
		// Skips the rest of the intro race, as the right key does while it runs.
		this.owner.submitPending = true;
	}

	private final LoginScreen owner;
}
