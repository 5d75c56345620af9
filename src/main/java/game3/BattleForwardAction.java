/*
 * Command action that shows the parent screen of its item detail screen.
 */
package game3;

final class BattleForwardAction implements CommandAction {
	
	private ItemDetailScreen battle;

	BattleForwardAction(ItemDetailScreen obj) {
		this.battle = obj;
	}

	@Override
	public final void run() {
		battle.parentScreen.show();
	}
}
