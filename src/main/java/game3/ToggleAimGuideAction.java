/*
 * Flips Tank.showAimGuide and then calls Tank.saveSettings; V9MenuAction offers it from its menu.
 */
package game3;

final class ToggleAimGuideAction implements Action {
    ToggleAimGuideAction() {
    }

    @Override
    public final void run() {
        Tank.showAimGuide = !Tank.showAimGuide;
        Tank.saveSettings();
    }
}
