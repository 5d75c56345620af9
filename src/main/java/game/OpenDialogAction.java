/*
 * Opens the shared numeric input box with limit 1 and routes input to it.
 */
package game;

// 打开输入对话框动作
final class OpenDialogAction implements Action
{
	@Override
	public final void execute()
	{
		GameCanvas.fromInput.show(Strings.enterAmount(),new SubmitNumericInputAction(), new ClearScreenAction(), 1);
		GameCanvas.inputSystem = GameCanvas.fromInput;
	}
}
