package game2;

final class SetFlagAction implements Command {

	SetFlagAction(LoginScreen a) {
		this.owner = a;
	}

	@Override
	public final void execute() {
		// Marks the login screen as confirmed.
		this.owner.confirmed = true;
	}

	private final LoginScreen owner;
}
