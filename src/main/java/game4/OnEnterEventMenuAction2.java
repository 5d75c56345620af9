package game4;

final class OnEnterEventMenuAction2 implements Action
{

    OnEnterEventMenuAction2()
    {
    }

    @Override
	public final void run()
    {
        EventMenuScreen.instance.onEnter();
    }
}
