package game4;

/** Closes the task list and goes back to the main menu. */
final class CloseTaskListAction implements Action {

    CloseTaskListAction() {
    }

    @Override
    public final void run() {
        EventMenuScreen.instance.show();
    }
}
