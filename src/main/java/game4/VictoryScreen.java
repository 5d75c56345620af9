package game4;

/** The battle is won: back to the room. */
final class VictoryScreen implements Action {

    VictoryScreen() {
    }

    @Override
    public final void run() {
        GameCanvas.clean();
        BattleMenu.instance.show();
    }
}
