/*
 * Sends non-blank text from the shared view-config field as chat, but only while the profile's
 * cooldown is zero. It then clears the field, shows the message under the player's own id and
 * restarts the cooldown.
 */
package game3;

final class ProfileSaveAction implements CommandAction {


	private PlayerMapScreen profile;


	ProfileSaveAction(PlayerMapScreen profile) {
		this.profile = profile;
	}

	@Override
	public final void run() {
		if (PlayerMapScreen.getCooldown(profile) == 0) {
			String newStatus = PlayerMapScreen.viewConfig.getText();
			if (!newStatus.trim().equals("")) {
				PlayerMapScreen.viewConfig.setText("");
				ServerMessages.getInstance().sendChat(newStatus);
				profile.showChat(TerrainMidlet.myInfo.userId, newStatus);
				PlayerMapScreen.startCooldown(profile);
			}
		}
	}
}
