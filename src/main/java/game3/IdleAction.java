/*
 * A command action whose run returns at once without doing anything.
 */
package game3;

final class IdleAction implements CommandAction {
    @Override
    public final void run() {
    }
}
