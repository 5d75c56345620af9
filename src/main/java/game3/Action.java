/*
 * An action that performs its whole effect through a no-argument run().
 */
package game3;

public interface Action extends CommandAction {
    void run();
}
