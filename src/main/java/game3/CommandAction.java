package game3;

/**
 * Action a soft key, menu row or dialog button runs.
 */
public interface CommandAction {
    void run();

    default void execute() {
        run();
    }
}
