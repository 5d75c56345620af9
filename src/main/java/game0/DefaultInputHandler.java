package game0;

final class DefaultInputHandler implements Action {
    public void run() {
    }
}
