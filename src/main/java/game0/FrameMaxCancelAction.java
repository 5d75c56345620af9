package game0;

final class FrameMaxCancelAction implements Action {
    public void run() {
    }
}
