/*
 * Action whose execute call returns at once with no effect.
 */
package game;

final class EmptyAction implements Action {
    @Override
    public final void execute() {
        // Do nothing
    }
}
