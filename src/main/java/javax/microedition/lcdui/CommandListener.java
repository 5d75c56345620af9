/*
 * Callback that receives a triggered command together with the screen it belongs to.
 */
package javax.microedition.lcdui;

public interface CommandListener {
	public void commandAction(Command command, Displayable displayable);
}
