package game2;

final class ExitAction2
        implements Command {

    ExitAction2() {
    }

    @Override
    public final void run() {
        // Shows the pause screen before cleaning the canvas.
        BattleScreen.showPauseScreen();
        GameCanvas.clean();
    }
}
