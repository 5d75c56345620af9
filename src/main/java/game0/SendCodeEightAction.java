/*
 * Sends the integer 8 through the shared packet sender.
 */
package game0;

final class SendCodeEightAction implements Action
{
	@Override
	public final void run()
	{
		PacketSender.getInstance().sendIntOnly(8);
	}
}
