package game3;

/**
 * A soft key or menu row: the label shown and the action it runs.
 */
public final class Command {
    public String label;
    public Command2 action;

    public Command(String label, Command2 action) {
        this.label = label;
        this.action = action;
    }
}
