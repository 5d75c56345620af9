/*
 * Moves login focus from the user field to the password field, at index 1. It disables the user
 * field and makes the password field's command the next one to run.
 */
package game2;

final class ResumeAction implements Command {

	private NameCheckAction nameCheck;

	ResumeAction(NameCheckAction nameCheck) {
		this.nameCheck = nameCheck;
	}

	@Override
	public final void run() {
		GameCanvas.clean();
		nameCheck.owner.focusIndex = 1;
		nameCheck.owner.userField.enabled = false;
		nameCheck.owner.passField.enabled = true;
		nameCheck.owner.nextScreen = nameCheck.owner.passField.command;
	}
}
