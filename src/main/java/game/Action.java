/*
 * Declares a no-argument callback that menu items and dialogs hold and run later.
 */
package game;

public interface Action {
    void execute();
}
