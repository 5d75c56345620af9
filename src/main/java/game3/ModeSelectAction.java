/*
 * Confirms the graphics mode: it saves GameState.screenMode under the graphic key and reloads the
 * tile map unless the mode is 2. It then moves the config screen to state 1, with sound-setup and
 * done commands replacing the center one.
 */
package game3;

final class ModeSelectAction implements CommandAction {

	final ConfigScreen menu;

	ModeSelectAction(ConfigScreen settings) {
		menu = settings;
	}

	@Override
	public final void run() {
		GameUtils.saveByte("graphic", GameState.screenMode);
		if (GameState.screenMode != 2)
			GameState.tileMap.load();
		menu.stateMode = 1;
		menu.active = true;
		menu.centerCommand = null;
		menu.leftCommand = new Command(Strings.soundSetupLabel(), new SoundSetupDoneAction(this));
		menu.rightCommand = new Command(Strings.configDoneLabel(), new ConfigDoneAction(this));
	}
}
