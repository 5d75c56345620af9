/*
 * Sends the current quantities, restores money from the player info, and zeroes the marks and
 * quantities for all five slots; the slots are re-enabled only when money is positive.
 */
package game0;

final class ResetAction implements Action
{
	private Hud owner;

	ResetAction(Hud owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		PacketSender.getInstance().sendIntArrayLog(Hud.getQuantities(owner));

		Hud.setMoney(owner, TerrainMidlet.myInfo.money);

		int i;

		for (i = 0; i < 5; ++i)
		{
			owner.marks[i] = 0;
		}

		if (TerrainMidlet.myInfo.money > 0L)
		{
			for (i = 0; i < 5; ++i)
			{
				owner.enabled[i] = 1;
			}
		}

		for (i = 0; i < 5; ++i)
		{
			Hud.getQuantities(owner)[i] = 0;
			owner.marks[i] = 0;
		}

		GameCanvas.clean();
	}
}
