package game4;

/** Asks for the selected friend's profile (34 [id]), as the room's player list does. */
final class UseItemAction implements Action {
    final ItemListScreen owner;

    UseItemAction(ItemListScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        MessageSender.getInstance().sendInt34(((PlayerInfo) this.owner.items.elementAt(this.owner.selectedIndex)).id);
    }
}
