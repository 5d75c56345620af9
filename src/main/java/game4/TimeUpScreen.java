package game4;

/** The turn ran out: the dialog closes. */
final class TimeUpScreen implements Action {

    TimeUpScreen() {
    }

    @Override
    public final void run() {
        GameCanvas.clean();
    }
}
