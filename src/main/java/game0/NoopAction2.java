/*
 * Action whose run does nothing, for a command that must have no effect.
 */
package game0;

final class NoopAction2 implements Action {
    @Override
    public final void run() {}
}
