package game2;

final class ConfirmAction
implements Command {
    private InputField owner;

    ConfirmAction(InputField inputField) {
        this.owner = inputField;
    }

    private MapScreen room;

    /** The waiting room's item menu's right key (MapScreen's first-commit line): puts the chosen item. */
    ConfirmAction(MapScreen room) {
        this.room = room;
    }

    @Override
    public final void run() {
        if (this.room != null) {
            MapScreen.putItem(this.room);
            return;
        }
        // Runs the input field's own command handling as a menu command.
        this.owner.handleCommand();
    }
}
