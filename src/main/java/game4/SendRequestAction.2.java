package game4;

final class SendRequestAction implements Action
{

    SendRequestAction()
    {
    }

    @Override
	public final void run()
    {
        MessageSender.getInstance().sendEmpty71();
        GameCanvas.sendDialogWating(Strings.getDoneMessage());
    }
}
