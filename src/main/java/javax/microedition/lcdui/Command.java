package javax.microedition.lcdui;

import com.badlogic.gdx.scenes.scene2d.ui.Button;

import lombok.Getter;
import lombok.Setter;

/**
 * Soft command shown as a button; the type picks a role and priority picks the button order.
 */
public class Command {

	@Getter
	String label;
	int type;
	@Getter
	@Setter
	int priority;
	@Getter
	@Setter
	Button button;

	/**
	 * 
	 * @param label    command label
	 * @param type     command type
	 * @param priority command priority
	 */
	public Command(String label, int type, int priority) {
		this.label = label;
		this.type = type;
		this.priority = priority;
	}
}
