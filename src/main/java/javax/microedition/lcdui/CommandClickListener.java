/*
 * Forwards a click on a command's button to the owning screen's CommandListener, passing the
 * command and the screen. The listener must be set on the screen before a click arrives.
 */
package javax.microedition.lcdui;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

class CommandClickListener extends ClickListener {
	final Command command;
	final Displayable displayable;

	CommandClickListener(Displayable displayable,Command command) {
		this.command = command;
		this.displayable = displayable;
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		this.displayable.listener.commandAction(command, this.displayable);

	}

}
