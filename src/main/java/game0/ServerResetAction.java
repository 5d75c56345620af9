/*
 * Action that only resets the shared Director instance.
 */
package game0;

final class ServerResetAction implements Action {
    ServerResetAction() {
    }

    @Override
    public final void run() {
        Director.instance.reset();
    }
}
