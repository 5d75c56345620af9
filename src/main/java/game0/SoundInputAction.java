package game0;

final class SoundInputAction implements Action {
    public SoundInputAction(SoundOptionAction a0) {
    }
    public void run() {
    }
}
