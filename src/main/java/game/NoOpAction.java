/*
 * Action whose execute call returns at once with no effect.
 */
package game;

final class NoOpAction implements Action {
    @Override
    public final void execute() {
        // Do nothing
    }
}
