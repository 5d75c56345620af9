package game3;

final class ClearInputCommandC implements Action {
    ClearInputCommandC() {
    }

    @Override
    public void run() {
        GameCanvas.clean();
    }
}
