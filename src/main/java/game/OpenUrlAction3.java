/*
 * Clears screen state with GameCanvas.clean, then asks the platform to open the stored URL.
 */
package game;

/**
 * 清理界面后打开网址的动作
 */
final class OpenUrlAction3 implements Action
{
	private final String url;

	/**
	 * 构造动作
	 */
	OpenUrlAction3(String url)
	{
		this.url = url;
	}

	@Override
	public final void execute()
	{
		GameCanvas.clean();
		TerrainMidlet.midlet.platformRequest(this.url);
	}
}
