/*
 * Sends the integer 4 through the shared packet sender.
 */
package game0;

final class SendTypeFourAction implements Action
{
	@Override
	public final void run()
	{
		PacketSender.getInstance().sendIntOnly(4);
	}
}
