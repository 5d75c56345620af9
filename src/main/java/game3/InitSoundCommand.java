package game3;

final class InitSoundCommand implements Action {
    InitSoundCommand() {
    }

    @Override
    public final void run() {
        GameUtils.clearSaves();
    }
}
