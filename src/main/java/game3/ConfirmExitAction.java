package game3;

final class ConfirmExitAction implements Command2 {
    @Override
    public final void run() {
        GameCanvas.sendYesNo(new StringBuilder().append(Strings.confirmPromptStart()).append(PlayerInfo.typeNames[UpgradeScreen.selection]).append(Strings.confirmPromptEnd()).toString(), new UpgradeCommand());
    }
}
