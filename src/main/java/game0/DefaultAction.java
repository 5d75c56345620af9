package game0;

final class DefaultAction implements Action {
    public void run() {
    }
}
