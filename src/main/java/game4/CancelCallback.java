package game4;

/** Closes the input panel without renaming. */
final class CancelCallback implements Action {

    CancelCallback() {
    }

    @Override
    public final void run() {
        GameCanvas.clean();
    }
}
