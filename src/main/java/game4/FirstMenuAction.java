package game4;

/** Closes the list, back to the screen it was opened over. */
final class FirstMenuAction implements Action {

    FirstMenuAction() {
    }

    @Override
    public final void run() {
        ItemListScreen.closeScreen(ItemListScreen.instance);
    }
}
