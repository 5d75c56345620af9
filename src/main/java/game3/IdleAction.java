package game3;

final class IdleAction implements Command2 {
    @Override
    public final void run() {
    }
}
