/*
 * Per-player menu action: it shows an error dialog if the player is blocked, and otherwise sends
 * the player's id through sendInt11.
 */
package game4;

final class CheckAndSendAction implements Action
{

    CheckAndSendAction(PlayerInfo _player)
    {
        player = _player;
    }

    @Override
	public final void run()
    {
        if(player.blocked)
            GameCanvas.sendDialog(Strings.getErrorMessage());
        else
            MessageSender.getInstance().sendInt11(player.id);
    }

    private final PlayerInfo player;
}
