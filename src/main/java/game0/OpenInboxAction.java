/*
 * When run, passes the room screen given at construction to the inbox screen's setSubScreen.
 */
package game0;

final class OpenInboxAction implements Action {
    private RoomScreen session;

    OpenInboxAction(RoomScreen roomscreen) {
        this.session = roomscreen;
    }

    @Override
    public final void run() {
        InboxScreen.instance.setSubScreen(this.session);
    }
}
