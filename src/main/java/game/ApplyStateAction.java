/*
 * Stops the current player where it stands by setting its target to its present coordinates,
 * resets the shared shaker, and moves the held state's menu cursor back by one.
 */
package game;

// 重置当前玩家目标位置并回退计数的动作
final class ApplyStateAction implements Action
{
	private GameState state;
	
	// 构造一个新的动作
	ApplyStateAction(GameState a)
	{
		this.state = a;
	}
	
	@Override
	public final void execute()
	{
		PlayerRoster.players[GameState.playerIndex].targetX = PlayerRoster.players[
				GameState.playerIndex].x;
		PlayerRoster.players[GameState.playerIndex].targetY = PlayerRoster.players[
				GameState.playerIndex].y;
		GameState.shaker.reset();
		GameState.setMenuCursor(this.state, GameState.getMenuCursor(this.state) - 1);
	}
}
