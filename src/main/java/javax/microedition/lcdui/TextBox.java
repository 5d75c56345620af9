package javax.microedition.lcdui;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;

import engine.Assets;

import java.util.List;

/**
 * Text entry screen that hands input to the platform text dialog instead of drawing its own field.
 */
public class TextBox extends Displayable {

	private String text;

	private final String label;

	private int maxLength;

	private final int constraints;

	public static void startTextInput(TextBox textBox, Command command, String title) {
		textBox.openTextInput(command, title);
	}

	public TextBox(String title, String text, int maxSize, int constraints) {
		super("TextBox");

		this.text = text;
		this.label = title;
		this.maxLength = maxSize;
		this.constraints = constraints;
	}

	private Command findCommand(int commandType) {
		// Returns the first command of the given type, or null if none has been added.
		for (Command c : (List<Command>) commandList) {
			if (c.type == commandType) {
				return c;
			}
		}
		return null;
	}

	private void openTextInput(Command command, String title) {
		// The desktop backend has no text dialog (its getTextInput cancels at once), so there the
		// text is edited in a field on this screen's stage, above the command buttons (the confirm
		// command among them).
		if (Gdx.app.getType() == Application.ApplicationType.Desktop) {
			if (!commandList.contains(command)) {
				addCommand(command);
			}
			openTextField(title);
			return;
		}
		TextBoxInputCallback callback = new TextBoxInputCallback(this, command);
		// The platform shows a dialog; the result arrives later on the callback, not as a return
		// value.
		Gdx.input.getTextInput(
				callback,
				title,
				text,
				label
		);
	}

	/**
	 * Numeric boxes (constraint 2) take digits only and password boxes (flag 0x10000) show stars;
	 * each change is kept through setText.
	 */
	private void openTextField(String title) {
		Skin skin = Assets.getInstance().getSkin();
		TextField field = new TextField(text, skin);
		field.setCursorPosition(field.getText().length());
		field.setMaxLength(maxLength - 1);
		field.setPasswordCharacter('*');
		field.setPasswordMode((constraints & 0x10000) != 0);
		if ((constraints & 0xFFFF) == 2) {
			field.setTextFieldFilter(new TextField.TextFieldFilter.DigitsOnlyFilter());
		}
		field.setTextFieldListener((f, c) -> setText(f.getText()));
		table.add(new Label(title, skin)).row();
		table.add(field).width(Display.getDisplayWidth() - 100).row();
		stage.setKeyboardFocus(field);
	}

	/**
	 * Get current text value
	 */
	public String getText() {
		return text;
	}

	/**
	 * Set text value (with max length check)
	 */
	public void setText(String text) {
		// Text as long as maxLength or longer is ignored, so the stored text stays under the
		// limit.
		if (text.length() >= this.maxLength) {
			return;
		}
		this.text = text;
	}

	@Override
	public void paint(Graphics g) {
		paint();
	}

	@Override
	public void setCommandListener(CommandListener commandListener) {
		this.listener = commandListener;

		// Type 4 is the command this box confirms with; an "OK" one is made if none was added.
		Command c = findCommand(4);
		if (c == null) {
			c = new Command("OK", 4, 0);
		}

		// An empty or null label falls back to a default dialog title.
		String title = (label != null && !label.isEmpty()) ? label : "Nhập";

		// The dialog opens on the application thread through a posted task.
		Gdx.app.postRunnable(new TextBoxSetupTask(this, c, title));
	}
}
