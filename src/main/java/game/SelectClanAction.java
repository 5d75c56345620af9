/*
 * Sends command 117 with the id of the clan list's selected entry, shows a processing dialog and
 * sets ClanScreen.fromList.
 */
package game;

// 选择条目动作
final class SelectClanAction implements Action
{
	// 选择弹窗
	private ClanScreen screen;
	
	// 构造参数
	SelectClanAction(ClanScreen screen2)
	{
		this.screen = screen2;
	}

	@Override
	public final void execute()
	{
		MessageSender.getInstance().sendShortCmd117(
				((ListEntry) this.screen.items.elementAt(this.screen.selected)).id);
		GameCanvas.sendDialog(Strings.processing());
		ClanScreen.fromList = true;
	}
}
