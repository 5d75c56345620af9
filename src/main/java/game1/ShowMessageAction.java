/*
 * Shows a yes/no dialog built from the player's value between two strings, passing UpgradeAction3
 * as its action.
 */
package game1;

final class ShowMessageAction implements Action {
	ShowMessageAction() {
	}

	@Override
	public final void run() {
		GameCanvas.sendYesNo(new StringBuilder().append(Strings.confirmPrefix())
				.append(TerrainMidlet.myInfo.value).append(Strings.confirmSuffix())

				.toString(), new UpgradeAction3());
	}
}
