/*
 * Action that sends the player's selected entry id through the shared server messenger.
 */
package game1;

final class PlayerItemSender
implements Action
{
    private PlayerHolder player;

    PlayerItemSender(PlayerHolder player)
    {
        this.player = player;
    }

    @Override
    public final void run()
    {
        PlayerHolder playerHolder = this.player;
        // The id is truncated to a byte, while 1 and -1 are fixed values.
        ServerMessenger.getInstance().sendConditionalTriple((byte)playerHolder.character.getSelected().id, (byte)1, (byte) -1);
    }
}
