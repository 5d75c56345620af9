/*
 * Sends an owner request for the selected message item's id and shows a waiting dialog.
 */
package game;

final class OwnerSendAction implements Action
{
    private MessageMenuCommand owner;
    
    OwnerSendAction(final MessageMenuCommand owner) {
        this.owner = owner;
    }
    
    @Override
    public final void execute() {
        // Any negative or past-end selection index does nothing, so elementAt is never called out
        // of range.
        if (this.owner.owner.selected >= 0 && this.owner.owner.selected < this.owner.owner.items.size()) {
            final MessageItem item = (MessageItem) this.owner.owner.items.elementAt(this.owner.owner.selected);
            // No request is sent for the player's own id.
            if (item.id != TerrainMidlet.myInfo.id) {
                MessageSender.getInstance().sendIntCmd32(item.id);
                GameCanvas.sendDialogWating(String.valueOf(Strings.ownerRequestText()) + "...");
            }
        }
    }
}
