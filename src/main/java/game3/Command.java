package game3;

/**
 * A soft key or menu row: the label shown and the action it runs.
 */
public final class Command {
    public String label;
    public CommandAction action;

    public Command(String label, CommandAction action) {
        this.label = label;
        this.action = action;
    }
}
