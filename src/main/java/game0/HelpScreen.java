package game0;

/**
 * Shows the help text.
 */
final class HelpScreen implements Action {

    @Override
    public void run() {
        GameCanvas.showDialog(Strings.helpTitle(), new HelpTextAction());
    }
}
