package game0;

/**
 * The menus' and popups' name for a {@link Command}: a label and its action.
 */
public class MenuItem2 extends Command {
    public MenuItem2(String label, Action action) {
        super(label, action);
    }
    public int text;
}
