/*
 * A command action whose run does nothing at all when invoked.
 */
package game3;

final class NoopAction implements CommandAction {
    @Override
    public final void run() {
    }
}
