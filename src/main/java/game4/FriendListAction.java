/*
 * On execute, sends the empty sendEmpty29 request and then opens the wait dialog.
 */
package game4;

final class FriendListAction implements Action
{
    @Override
    public final void execute() {
        MessageSender.getInstance().sendEmpty29();
        GameCanvas.sendDialogWating(Strings.getWaitMessage());
    }
}
