/*
 * Delegates to the shared Director instance's run method when fired.
 */
package game0;

final class ForwardToDirectorAction implements Action {
    @Override
    public final void run() {
        Director.instance.run();
    }
}
