/*
 * Flips Tank.showHpText, then calls Tank.saveSettings, like the aim-guide toggle does.
 */
package game3;

final class ToggleHpTextAction implements Action {
    ToggleHpTextAction() {
    }

    @Override
    public final void run() {
        Tank.showHpText = !Tank.showHpText;
        Tank.saveSettings();
    }
}
