package game4;

/** Shows the game's help from the login menu. */
final class LoginHelpAction implements Action {

    LoginHelpAction() {
    }

    @Override
    public final void run() {
        TerrainMidlet.showHelp();
    }
}
