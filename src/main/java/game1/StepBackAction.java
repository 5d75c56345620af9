/*
 * Sets the current player's spawn point to its present position, resets the effect manager and
 * lowers the game's delay by one; target and source are one entity.
 */
package game1;

final class StepBackAction implements Action {
	private GameScreen game;

	StepBackAction(GameScreen game) {
		this.game = game;
	}

	@Override
	public final void run() {
		Player target = EntityManager.entities[GameScreen.playerIndex];
		Player source = EntityManager.entities[GameScreen.playerIndex];
		target.spawnX = source.x;
		source.spawnY = source.y;
		GameScreen.effectManager.reset();
		GameScreen.setDelay(this.game, GameScreen.getDelay(this.game) - 1);
	}
}
