package game1;

/**
 * The room and wheel screens' name for a soft-bar command; it is a {@link MenuCommand2}.
 */
public class Command extends MenuCommand2 {
    public Command(String label, Action action) {
        super(label, action);
    }
}
