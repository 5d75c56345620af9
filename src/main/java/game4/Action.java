/*
 * A no-argument callback; execute and perform both end up in an overridden run.
 */
package game4;

public interface Action
{

    default void run() {
        execute();
    }

    default void execute() {
        perform();
    }

    default void perform() {
        run();
    }
}
