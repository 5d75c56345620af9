package game1;

/**
 * Cancel of a wait dialog: drops the dialog as OK does, which opens the main menu's panel again.
 */
final class CloseOverlayAction implements Action {

    @Override
    public final void run() {
        new ClearInputAction().run();
    }
}
