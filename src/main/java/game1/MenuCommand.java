package game1;

/**
 * A labelled command of the game's own soft bar, lists and dialogs: the label that is drawn and
 * the action that runs when it is chosen.
 */
public class MenuCommand {
    public String label;
    public Action action;

    public MenuCommand(String label, Action action) {
        this.label = label;
        this.action = action;
    }
}
