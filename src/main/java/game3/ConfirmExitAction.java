package game3;

final class ConfirmExitAction implements Command2 {
    @Override
    public final void run() {
        GameCanvas.sendYesNo(new StringBuilder().append(Strings.confirmPromptStart()).append(TerrainMidlet.myInfo.name).append(Strings.confirmPromptEnd()).toString(), new UpgradeCommand());
    }
}
