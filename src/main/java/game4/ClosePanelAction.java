/*
 * Hands control back to the event menu by calling its onEnter.
 */
package game4;

final class ClosePanelAction implements Action
{

    ClosePanelAction()
    {
    }

    @Override
	public final void run()
    {
        EventMenuScreen.instance.onEnter();
    }
}
