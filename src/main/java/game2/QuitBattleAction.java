package game2;

final class QuitBattleAction
        implements Command {

    QuitBattleAction() {
    }

    @Override
    public final void run() {
        // Leaves the battle (the server is told, the disconnect text shows) before cleaning the canvas.
        BattleScreen.leaveBattle();
        GameCanvas.clean();
    }
}
