/*
 * When run, shows a dialog with the info message from Strings.
 */
package game4;

final class SmsCancelAction implements Action
{

    SmsCancelAction()
    {
    }

    @Override
	public final void run()
    {
        GameCanvas.sendDialog(Strings.getInfoMessage());
    }
}
