package javax.microedition.lcdui;

/**
 * Receives command activations from buttons and text dialogs.
 */
public interface CommandListener {
	/** Implementors override this or a; each hands on to the other. */
	public default void commandAction(Command command, Displayable displayable) {
		a(command, displayable);
	}

	public default void a(Command command, Displayable displayable) {
		commandAction(command, displayable);
	}
}
