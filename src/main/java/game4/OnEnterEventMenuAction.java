/*
 * Action that forwards to onEnter of the shared EventMenuScreen instance.
 */
package game4;

final class OnEnterEventMenuAction implements Action
{

    OnEnterEventMenuAction()
    {
    }

    @Override
	public final void run()
    {
        EventMenuScreen.instance.onEnter();
    }
}
