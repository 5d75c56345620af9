/*
 * Applies the chosen volume level, saves it under "sound" together with the "cfgDone" flag,
 * switches the tab menu to state 2 with a confirm key, and goes back a screen.
 */
package game;

// Sound选项已启动动作
final class SoundSetupAction implements Action
{
	// 标记目标命令
	final OpenTabMenuCommand command;

	// 构造参数
	SoundSetupAction(OpenTabMenuCommand a)
	{
		this.command = a;
	}

	@Override
	public final void execute()
	{
		this.command.tabMenu.screenState = 2;
		this.command.tabMenu.active = true;
		// The MIDlet volume changes only for a level above 0, inside begin/end calls, while
		// SoundPlayer receives the level even when it is 0.
		if (LoginForm.volumeLevel > 0)
		{
			TerrainMidlet.beginVolumeChange();
			TerrainMidlet.updateVolume(LoginForm.volumeLevel);
			TerrainMidlet.endVolumeChange();
		}

		SoundPlayer.setVolume(LoginForm.volumeLevel);

		GameUtils.saveByte("sound", LoginForm.volumeLevel);
		GameUtils.saveByte("cfgDone", (byte) 1);

		command.tabMenu.rightCommand = new MenuItem(Strings.confirm(), new SetFlagTask(this));
		command.tabMenu.centerCommand = null;

		BaseScreen.goBack();
	}
}
