package game1;

/**
 * A step the game runs when a command, dialog button or callback fires. The package's actions
 * write their step either as run() or as perform(); each name hands on to the other, so callers
 * may use either.
 */
public interface Action {
    default void run() {
        perform();
    }

    default void perform() {
        run();
    }
}
