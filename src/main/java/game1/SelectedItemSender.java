/*
 * Action that sends the item chosen in an item menu through the server messenger.
 */
package game1;

final class SelectedItemSender
implements Action
{
    private ItemMenu menu;

    SelectedItemSender(ItemMenu menu)
    {
        this.menu = menu;
    }

    @Override
    public final void run()
    {
        ItemMenu menu = this.menu;
        // choiceIndex must be a valid index into items, or elementAt throws.
        ItemData item = (ItemData)menu.items.elementAt(menu.choiceIndex);
        ServerMessenger.getInstance().sendConditionalTriple((byte)item.timestamp, (byte)2, (byte)menu.choiceIndex);
    }
}
