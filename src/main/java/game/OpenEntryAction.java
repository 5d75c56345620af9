/*
 * For a valid selection, shows that message's description in the dialog box with Open and Cancel
 * keys and gives the dialog input focus.
 */
package game;

/**
 * 打开列表条目中的动作
 * 
 */
final class OpenEntryAction implements Action
{
	final MessageListScreen screen;

	/**
	 * 构造一个新的动作
	 */
	OpenEntryAction(MessageListScreen a)
	{
		this.screen = a;
	}

	@Override
	public final void execute()
	{
		// A selection of -1, past the end, or any selection on an empty list does nothing.
		if ((this.screen.selected >= 0) && (this.screen.selected < this.screen.items.size()))
		{
			MessageItem item = (MessageItem) this.screen.items.elementAt(this.screen.selected);
			SelectItemAction j = new SelectItemAction(this);

			// One SelectItemAction serves both the Open key and the empty-labelled middle key.
			GameCanvas.dialogBox.show(
					item.description,
					new MenuItem(Strings.open(), j),
					new MenuItem("", j),
					new MenuItem(Strings.cancel(), new CloseMessageDialogAction()));

			GameCanvas.inputSystem = GameCanvas.dialogBox;
		}
	}
}
