/*
 * Runs one of three actions on a BankerGame screen, picked by kind: 0 toggles this player's ready
 * state or, for the table owner, asks to start; 3 and 6 hand off to sendRollIfBetting and
 * onConfirmTransfer; any other kind does nothing. Each replacement center command is another
 * kind-0 ReadyAction, so the same key keeps toggling.
 */
package game;

// 准备动作
public class ReadyAction implements Action
{
	// 动作编码
	private final int kind;

	// 默认托管窗口
	private final BankerGame screen;

	// 构造参数
	public ReadyAction(BankerGame parent, int id)
	{
		this.kind = id;
		this.screen = parent;
	}

	@Override
	public void execute()
	{
		// 先检查该执行哪个动作
		switch (this.kind)
		{
		case 0:
			// Only a player who is not the owner toggles readiness; the owner's press is a start
			// request.
			if (LobbyScreen.getOwnerId(this.screen) != TerrainMidlet.myInfo.id)
			{
				// Not ready: mark ready, refresh, show waiting, send true and relabel the key to
				// undo readiness; otherwise the reverse, sending false.
				if (this.screen.myReadyState == 0)
				{
					this.screen.myReadyState = 1;
					this.screen.refreshState();
					GameCanvas.sendDialogWating(Strings.waiting());
					MessageSender.getInstance().sendBoolCmd16(true);
					this.screen.centerCommand = new MenuItem(
							"H\u1ee7y S\u1eb5n s\u00e0ng",
							new ReadyAction(this.screen, 0));
				}
				else
				{
					this.screen.myReadyState = 0;
					this.screen.refreshState();
					this.screen.centerCommand = new MenuItem(
							"S\u1eb5n s\u00e0ng",
							new ReadyAction(this.screen, 0));

					GameCanvas.sendDialogWating(Strings.waiting());
					MessageSender.getInstance().sendBoolCmd16(false);
				}
			}
			else
			{
				// 发送这个消息前，先检查是否能够开始
				if (LobbyScreen.countPlayers(this.screen) > TerrainMidlet.myInfo.money)
				{
					// Reached when countPlayers exceeds the owner's money; an equal value still
					// lets command 20 go out.
					GameCanvas.sendDialog(Strings.notEnoughPoints());
					return;
				}
				MessageSender.getInstance().sendEmptyCmd20();
				
			}
			break;
		case 3:
			this.screen.sendRollIfBetting();
			break;
		case 6:
			this.screen.onConfirmTransfer();
			break;
		}// end switch
	}
}
