/*
 * Command whose only effect is setting BattleScreen.pendingState to 2.
 */
package game2;

final class SetModeAction implements Command {
    SetModeAction() {
    }

    @Override
    public final void execute() {
        BattleScreen.pendingState = 2;
    }
}
