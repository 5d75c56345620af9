/*
 * Passes EventMenuScreen.subtitleText to EventMenuScreen.openUrlAndExit when run.
 */
package game4;

final class OpenSubtitleUrlAction implements Action
{

    OpenSubtitleUrlAction(EventMenuScreen _screen)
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
