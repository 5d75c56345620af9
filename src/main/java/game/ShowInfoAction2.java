/*
 * Shows the standard message string in a dialog through GameCanvas.sendDialog.
 */
package game;

// 显示消息动作
final class ShowInfoAction2 implements Action
{
	@Override
	public final void execute()
	{
		GameCanvas.sendDialog(Strings.message());
	}
}
