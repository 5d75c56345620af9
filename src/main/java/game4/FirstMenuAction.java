package game4;

/** Back to the main menu from the list. */
final class FirstMenuAction implements Action {

    FirstMenuAction() {
    }

    @Override
    public final void run() {
        EventMenuScreen.instance.show();
    }
}
