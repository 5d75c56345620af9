/*
 * Built with a map screen, opens that room's item menu. Built without one, it leaves training mode
 * by sending op 83 with 1, or else asks a yes/no quit question.
 */
package game2;

final class SubmitAction implements Command {
    private MapScreen room;

    SubmitAction() {
    }

    /** The waiting room's item panel's right key (MapScreen's first-commit line). */
    SubmitAction(MapScreen room) {
        this.room = room;
    }

    @Override
    public final void execute() {
        if (this.room != null) {
            MapScreen.openItemMenu(this.room);
            return;
        }
        if (BattleScreen.trainingMode) {
            PacketSender.getInstance().sendByteOp83((byte) 1);
            BattleScreen.trainingMode = false;
        } else if (EntityList.entities[BattleScreen.localPlayerIndex].state == 5) {
            GameCanvas.sendYesNo(Strings.quitGameConfirmText(), new QuitBattleAction());
        } else {
            GameCanvas.sendYesNo(Strings.quitConfirmText(), new BattleExitCommand());
        }

    }
}
