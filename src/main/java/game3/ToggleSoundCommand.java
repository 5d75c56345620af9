package game3;

final class ToggleSoundCommand implements Action {
    ToggleSoundCommand() {
    }

    @Override
    public final void run() {
        Tank.showAimGuide = !Tank.showAimGuide;
        Tank.saveSettings();
    }
}
