/*
 * Opens the login screen's option menu with three entries, built fresh on every run.
 */
package game0;

import java.util.Vector;

final class LoginMenuAction implements Action
{
	final LoginScreen owner;

	LoginMenuAction(LoginScreen owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		Vector items;
		(items = new Vector()).addElement(new MenuCommand(Strings.subMenuLabel(), new ActionStub(this)));
		items.addElement(new MenuCommand(Strings.initGameLabel(), new InitGameAction()));
		items.addElement(new MenuCommand(Strings.aboutLabel(), new ShowAboutAction()));
		// Index 0 highlights the first entry.
		GameCanvas.optionMenu.show(items, 0);
	}
}
