package game0;

import java.util.Vector;

final class ShowMenuAction implements Action
{
	final LoginScreen owner;

	ShowMenuAction(LoginScreen owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		Vector items;
		(items = new Vector()).addElement(new MenuItem2(Strings.subMenuLabel(), new ActionStub(this)));
		items.addElement(new MenuItem2(Strings.initGameLabel(), new InitGameAction()));
		items.addElement(new MenuItem2(Strings.aboutLabel(), new ShowAboutAction()));
		GameCanvas.optionMenu.show(items, 0);
	}
}
