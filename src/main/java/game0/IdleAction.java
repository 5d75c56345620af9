/*
 * An action whose run method does nothing.
 */
package game0;

final class IdleAction implements Action {
    @Override
    public final void run() {
    }
}
