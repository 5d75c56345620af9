/*
 * Command that sends the owner's selected id, a fixed 1 and -1 as three bytes.
 */
package game2;

final class SendStatusTask implements Command {

    @Override
    public final void execute() {
        PacketSender.getInstance().sendByteTriple((byte) holder.owner.getSelected().id, (byte) 1, (byte) -1);
    }

    SendStatusTask(ListMenuCommand holder) {
        this.holder = holder;
    }

    private ListMenuCommand holder;
}
