package game4;

final class SortAction implements Action
{

    SortAction()
    {
    }

    @Override
	public final void run()
    {
        // Sends the empty message 71, then shows the waiting dialog with the done message.
        MessageSender.getInstance().sendEmpty71();
        GameCanvas.sendDialogWating(Strings.getDoneMessage());
    }
}
