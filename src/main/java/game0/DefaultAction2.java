package game0;

final class DefaultAction2 implements Action {
    public void run() {
    }
}
