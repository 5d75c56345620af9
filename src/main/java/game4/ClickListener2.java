package game4;

/** Closes the task list and goes back to the main menu. */
final class ClickListener2 implements Action {

    ClickListener2() {
    }

    @Override
    public final void run() {
        EventMenuScreen.instance.show();
    }
}
