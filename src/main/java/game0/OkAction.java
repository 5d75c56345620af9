package game0;

/**
 * OK of the settings and of the kicked player's message: closes what is open and goes back to
 * the screen the current one was opened from, or to the main menu.
 */
final class OkAction implements Action {

    @Override
    public void run() {
        GameCanvas.clean();
        Screen back = GameCanvas.cScreen.previous;
        if (back != null) {
            back.show();
        } else {
            Director.instance.show();
        }
    }
}
