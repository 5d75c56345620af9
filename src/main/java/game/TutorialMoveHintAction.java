/*
 * Sets GameState.tutorialStep to 1 when run.
 */
package game;

// 设置标记动作
final class TutorialMoveHintAction implements Action
{
	@Override
	public final void execute()
	{
		GameState.tutorialStep = 1;
	}
}
