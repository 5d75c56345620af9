package game1;

/**
 * The room and wheel screens' name for a soft-bar command; it is a {@link MenuCommand}.
 */
public class Command extends MenuCommand {
    public Command(String label, Action action) {
        super(label, action);
    }
}
