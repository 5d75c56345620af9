/*
 * Action whose perform does nothing at all.
 */
package game4;

final class NoOpAction2 implements Action {
    @Override
    public final void perform() {
    }
}
