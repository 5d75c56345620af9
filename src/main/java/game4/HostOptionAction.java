package game4;

/** Room host option: starts the match. */
final class HostOptionAction implements Action {

    HostOptionAction() {
    }

    @Override
    public final void run() {
        MessageSender.getInstance().sendEmpty20();
    }
}
