/*
 * Shows a yes/no prompt built around the type name at UpgradeScreen.selection, passing a new
 * UpgradeCommand along with it.
 */
package game3;

final class ConfirmExitAction implements CommandAction {
    @Override
    public final void run() {
        GameCanvas.sendYesNo(new StringBuilder().append(Strings.confirmPromptStart()).append(PlayerInfo.typeNames[UpgradeScreen.selection]).append(Strings.confirmPromptEnd()).toString(), new UpgradeCommand());
    }
}
