package game4;

final class ShowDialogAction implements Action
{

    ShowDialogAction()
    {
    }

    @Override
	public final void run()
    {
        GameCanvas.sendDialog(Strings.getInfoMessage());
    }
}
