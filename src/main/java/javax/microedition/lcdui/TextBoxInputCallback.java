/*
 * Handles the result of the platform text dialog: the text goes through TextBox.setText, then the
 * command is sent to the box's listener. A cancel does nothing.
 */
package javax.microedition.lcdui;

import com.badlogic.gdx.Input;

class TextBoxInputCallback implements Input.TextInputListener {
	final Command command;
	final TextBox textBox;

	TextBoxInputCallback(TextBox textBox, Command command) {
		this.command = command;
		this.textBox = textBox;
	}

	@Override
	public void input(String text) {
		textBox.setText(text);
		textBox.listener.commandAction(command, textBox);
	}

	@Override
	public void canceled() {
	}
}
