package game4;

/** The clan leader's first entry: the first commit gives it no request, so it only closes the menu. */
final class HostOptionAction implements Action {

    HostOptionAction() {
    }

    @Override
    public final void run() {
        GameCanvas.clean();
    }
}
