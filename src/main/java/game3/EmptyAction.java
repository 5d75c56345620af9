package game3;

/**
 * Runs nothing; the command only carries its label.
 */
final class EmptyAction implements Command2 {
    EmptyAction() {
    }

    @Override
    public final void run() {
    }
}
