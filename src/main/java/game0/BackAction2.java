package game0;

/**
 * Back from the graphics settings of the login screen: returns to its menu without saving.
 */
final class BackAction2 implements Action {
    private final ResetMenuCommand owner;

    public BackAction2(ResetMenuCommand owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.loginScreen.screenState = 2;
        this.owner.loginScreen.menuOpen = true;
        Screen.refresh();
    }
}
