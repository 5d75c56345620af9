/*
 * Builds and opens the in-game options list each time it runs, starting at index 0. The aim-guide,
 * HP-text and sound entries choose one of two label prefixes from their current flag, so each
 * label reflects the state at the moment of opening. A frame-limit entry, a clock entry and a back
 * entry follow.
 */
package game3;

import java.util.Vector;

final class V9MenuAction implements CommandAction {

	V9MenuAction() {
	}

	@Override
	public final void run() {
		Vector vector = new Vector();
		Command cmdVibro = new Command((Tank.showAimGuide ? "T\u1EAET" : "B\u1EACT")
				+ " V\u1EBC C\u0102N G\u00D3C",
				new ToggleAimGuideAction());
		vector.addElement(cmdVibro);
		Command cmdShowHP = new Command(
				(Tank.showHpText ? "T\u1EAET" : "B\u1EACT")
						+ " V\u1EBC HP",
				new ToggleHpTextAction());
		vector.addElement(cmdShowHP);
		Command cmdBigVolume = new Command(
				(GameState.soundEnabled ? "T\u1EAET" : "B\u1EACT")
						+ " NH\u1EACN LOA L\u1EDAN",
				new SoundToggleAction());
		vector.addElement(cmdBigVolume);
		Command cmdFrameCount = new Command("C\u00C0I S\u1ED0 FRAME", new FrameLimitPromptAction());
		vector.addElement(cmdFrameCount);
		// The extra frame-count entry is added only when the local player's slot type is 6 or 8,
		// placing it before the clock and back entries.
		byte currentType = PlayerSlots.slots[GameState.myIndex].type;
		if (currentType == 6 || currentType == 8) {
			Command cmdFrameSetting = new Command("C\u00C0I FRAME 2", new FrameCountAction());
			vector.addElement(cmdFrameSetting);
		}
		Command cmdTimeInfo = new Command("XEM GI\u1EDC", new ShowClockAction());
		vector.addElement(cmdTimeInfo);
		Command cmdBack = new Command("TR\u1EDE L\u1EA0I", new V9MenuBackAction());
		vector.addElement(cmdBack);
		GameCanvas.optionList.open(vector, 0);
	}
}
