package game3;

final class SoundToggleAction implements Command2 {

    @Override
    public final void run() {
        GameState.soundEnabled = !GameState.soundEnabled;
    }
}
