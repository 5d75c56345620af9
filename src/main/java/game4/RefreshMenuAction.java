package game4;

final class RefreshMenuAction implements Action
{

    RefreshMenuAction(EventMenuScreen _screen)
    {
        screen = _screen;
    }

    @Override
	public final void run()
    {
        EventMenuScreen.openUrlAndExit(EventMenuScreen.subtitleText);
    }

    private EventMenuScreen screen;
}
