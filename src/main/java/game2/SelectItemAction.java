/*
 * Command with two modes, chosen by which constructor built it: one sets an entry index on a
 * ListOptionsAction's owner, and the other acts on the selected item of a ListScreen.
 */
package game2;

final class SelectItemAction implements Command {
    private ListScreen owner;

    private ListOptionsAction options;
    private int index;

    SelectItemAction(ListScreen owner) {
        this.owner = owner;
    }

    /** An entry of the reward screen's list: selects that entry. */
    SelectItemAction(ListOptionsAction options, int index) {
        this.options = options;
        this.index = index;
    }

    @Override
    public final void execute() {
        // Only the two-argument constructor sets options, so a non-null value means the index
        // mode.
        if (this.options != null) {
            this.options.owner.selectedIndex = this.index;
            this.options.owner.rebuildCommands();
            return;
        }
        byte kind = ((MenuItem)this.owner.items.elementAt(this.owner.selected)).kind;
        // A kind of -1 does nothing; any other kind is sent, shows the waiting dialog, resets the
        // session's scroll and selection to zero and sets the map type from the item's group.
        if (kind != -1) {
            PacketSender.getInstance().sendByteOp7(kind);
            GameCanvas.sendDialogWating(Strings.waitingText());
            SessionManager.scrollOffset = SessionManager.scrollTarget = SessionManager.selectedIndex = 0;
            MapScreen.mapType = ((MenuItem)this.owner.items.elementAt(this.owner.selected)).groupId;
        }

    }
}
