/*
 * Command whose run does nothing at all.
 */
package game2;

final class NoOpAction implements Command {

    @Override
    public final void run() {
    }
}
