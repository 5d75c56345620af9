/*
 * Sends an id-list message with byte values 1 and -1 and no lists, clears the screen's selection,
 * then calls GameCanvas.clean.
 */
package game4;

final class ResetShopAction implements Action
{

    ResetShopAction(ItemListScreen4 _screen)
    {
        screen = _screen;
    }

    @Override
	public final void run()
    {
        MessageSender.getInstance().sendIdList((byte)1, (byte)-1, null, null);
        screen.clearSelection();
        GameCanvas.clean();
    }

    private ItemListScreen4 screen;
}
