package game0;

final class HpAction implements Action {
    public void run() {
    }
}
