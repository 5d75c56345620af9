package game4;

/** A soft-key command of the game's own screens: a label and the action it runs. */
public class Command {
    public String label;
    public Action action;

    public Command(String label, Action action) {
        this.label = label;
        this.action = action;
    }
}
