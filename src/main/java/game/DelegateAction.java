/*
 * Forwards execution to the subScreen action of its message list screen, read each time it runs.
 */
package game;

// 动作委托
final class DelegateAction implements Action
{
	// 委托动作在此
	private MessageListScreen screen;
	
	// 构造一个新的委托
	DelegateAction(MessageListScreen b)
	{
		this.screen = b;
	}
	
	@Override
	public final void execute()
	{
		this.screen.subScreen.execute();
	}
}
