/*
 * Sends the item list screen's chosen target to the server, with the message chosen by listMode;
 * needsRefresh is cleared first.
 */
package game4;

final class SendItemOrderAction implements Action
{

    SendItemOrderAction(ItemListScreen screen)
    {
        this.screen = screen;
    }

    @Override
	public final void run()
    {
        screen.needsRefresh = false;
        if(screen.listMode <= 0)
        {
            // Zero and negative modes are negated into the byte sent, so listMode -2 sends 2 with
            // the target index; only this branch opens no waiting dialog.
            MessageSender.getInstance().sendByteInt((byte)(-screen.listMode), screen.targetIndex);
        } else
        if(screen.listMode == 3)
        {
            MessageSender.getInstance().sendBoolInt(true, -1);
            GameCanvas.sendDialogWating(Strings.getWaitingMessage());
        } else
        if(screen.listMode == 5)
        {
            // Mode 5 sends the target as a byte together with the active menu screen's level id.
            MessageSender.getInstance().sendByteShort((byte)screen.targetIndex, MenuScreen.activeInstance.level.id);
            GameCanvas.sendDialogWating(Strings.getWaitingMessage());
        } else
        {
            // Modes 1, 2, 4 and those above 5 all send this message.
            MessageSender.getInstance().sendByte30(screen.targetIndex);
            GameCanvas.sendDialogWating(Strings.getWaitingMessage());
        }
    }

    private ItemListScreen screen;
}
