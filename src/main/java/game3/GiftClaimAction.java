/*
 * Claims the gift box under the cursor when no animation is running. It marks the slot's id as -1,
 * gives the slot a fresh active sprite and sends the slot index to the server.
 */
package game3;

final class GiftClaimAction implements Action {
    private BoxPickScreen owner;
    
    GiftClaimAction(final BoxPickScreen owner) {
        this.owner = owner;
    }
    
    @Override
    public final void run() {
    	StringBuffer buffer = new StringBuffer("[ho] gift thu ");
    	buffer.append(this.owner.cursor).append(" = ");
    	buffer.append(this.owner.slotIds[this.owner.cursor]);
        // The flashing flag is set on every run, even when the claim below is skipped.
        this.owner.flashing = true;
        if (this.owner.animTick == 0) {
            // A slot whose id is already -1 is neither cleared again nor resent, but the claim
            // count still rises.
            if (this.owner.slotIds[this.owner.cursor] != -1) {
                this.owner.slotIds[this.owner.cursor] = -1;
                this.owner.slots[this.owner.cursor] = new AnimatedSprite();
                this.owner.slots[this.owner.cursor].active = true;
            	// The index is cast to a byte before it is sent.
            	ServerMessages.getInstance().sendByteB((byte)this.owner.cursor);
            }
            this.owner.claimCount += 1;
        }
    }
}
