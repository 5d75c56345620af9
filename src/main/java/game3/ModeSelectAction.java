package game3;

final class ModeSelectAction implements Command2 {

	final ConfigScreen menu;

	ModeSelectAction(ConfigScreen settings) {
		menu = settings;
	}

	@Override
	public final void run() {
		GameUtils.saveByte("graphic", GameState.graphicMode);
		// The choice is saved for every mode, but is applied at once only for modes other than 2.
		if (GameState.graphicMode != 2)
			GameState.graphicsHandler.apply();
		// Afterwards the screen moves on to step 1 with new soft keys.
		menu.stateMode = 1;
		menu.active = true;
		menu.centerCommand = null;
		menu.leftCommand = new Command(Strings.soundSetupLabel(), new SoundSetupDoneAction(this));
		menu.rightCommand = new Command(Strings.configDoneLabel(), new ConfigDoneAction(this));
	}
}
