package game0;

final class FrameMaxApplyAction implements Action {
    public void run() {
    }
}
