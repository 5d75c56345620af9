/*
 * Sends the owner's slot values, records current money and zeroes all five slots and counts. When
 * money is positive, all five reward flags are set to 1 before the canvas is cleared.
 */
package game2;

final class ResetDataAction implements Command {
    private ImageAssets owner;

    ResetDataAction(ImageAssets owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        // Sent before zeroing, so the packet carries the slot values from before the reset.
        PacketSender.getInstance().sendShortArray(ImageAssets.getSlots(this.owner));
        ImageAssets.setMoney(this.owner, TerrainMidlet.myInfo.money);

        for(int i = 0; i < 5; ++i) {
            this.owner.counts[i] = 0;
        }

        if (TerrainMidlet.myInfo.money > 0L) {
            for(int i = 0; i < 5; ++i) {
                this.owner.rewards[i] = 1;
            }
        }

        for(int i = 0; i < 5; ++i) {
            ImageAssets.getSlots(this.owner)[i] = 0;
            this.owner.counts[i] = 0;
        }

        GameCanvas.clean();
    }
}
