package game1;

/**
 * Opens the graphics and sound settings again from the login form.
 */
final class FlagSetAction implements Action {
    final ServerSelectScreen owner;

    FlagSetAction(ServerSelectScreen owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.state = 0;
        this.owner.animating = true;
        this.owner.leftCommand = null;
        this.owner.Current = new MenuCommand(Strings.textNext(), new PrepareTrainingTask(this.owner));
    }
}
