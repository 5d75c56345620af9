package game3;

final class NoopAction implements Command2 {
    @Override
    public final void run() {
    }
}
