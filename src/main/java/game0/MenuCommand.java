package game0;

/**
 * The menus' and popups' name for a {@link Command}: a label and its action.
 */
public class MenuCommand extends Command {
    public MenuCommand(String label, Action action) {
        super(label, action);
    }
    public int text;
}
