/*
 * Sends byte command 116 with the kind held by the menu's owner, then shows the cancel-sent
 * dialog.
 */
package game;

final class CancelAction implements Action
{
    private ClanListMenuAction owner;
    
    CancelAction(final ClanListMenuAction owner) {
        this.owner = owner;
    }
    
    @Override
    public final void execute() {
        MessageSender.getInstance().sendByteCmd116(this.owner.owner.kind);
        GameCanvas.sendDialog(Strings.cancelSentText());
    }
}
