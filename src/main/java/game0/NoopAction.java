package game0;

/**
 * An action whose run method does nothing.
 */
final class NoopAction implements Action {
    @Override
    public final void run() {
    }
}
