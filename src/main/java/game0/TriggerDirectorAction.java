/*
 * Runs the shared Director instance when the command fires.
 */
package game0;

final class TriggerDirectorAction implements Action {
    @Override
    public final void run() {
        Director.instance.run();
    }
}
