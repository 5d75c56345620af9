/*
 * Asks the platform to open the stored URL, then tells the MIDlet to end, with no screen cleanup
 * first.
 */
package game;

/**
 * 打开网址并退出程序的动作
 */
final class OpenUrlExitAction implements Action
{
	private final String url;

	/**
	 * 构造动作
	 */
	OpenUrlExitAction(String url)
	{
		this.url = url;
	}

	@Override
	public final void execute()
	{
		TerrainMidlet.midlet.platformRequest(this.url);
		TerrainMidlet.midlet.notifyDestroyed();
	}
}
