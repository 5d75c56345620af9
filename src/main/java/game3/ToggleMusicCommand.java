package game3;

final class ToggleMusicCommand implements Action {
    ToggleMusicCommand() {
    }

    @Override
    public final void run() {
        Tank.showHpText = !Tank.showHpText;
        Tank.saveSettings();
    }
}
