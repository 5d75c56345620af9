package game0;

/**
 * A soft key or menu row: the label it shows and the action it runs.
 */
public class Command {
    public String label;
    public Action action;

    public Command(String label, Action action) {
        this.label = label;
        this.action = action;
    }
    public int listener;
}
