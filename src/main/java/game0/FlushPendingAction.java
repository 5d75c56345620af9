/*
 * Sends every locked item of the owner screen to the server as one batch and unlocks the items it
 * sends.
 */
package game0;

final class FlushPendingAction implements Action
{
	private EquipScreen owner;

	FlushPendingAction(EquipScreen owner)
	{
		this.owner = owner;
	}

	@Override
	public final void run()
	{
		// Nothing happens when the owner has no items; selectedCount is added to rather than reset
		// here, and is set back to 0 only at the end.
		if (owner.items.size() != 0)
		{
			owner.busy = false;

			int i;
			for (i = 0; i < owner.items.size(); ++i)
			{
				if (((ItemData) owner.items.elementAt(i)).locked)
				{
					owner.selectedCount += 1;
				}
			}

			int count = owner.selectedCount;
			int[] ids = new int[count];
			int[] amounts = new int[count];
			ItemData item = null;
			int next = 0;

			for (i = 0; i < owner.items.size(); ++i)
			{
				if ((item = (ItemData) owner.items.elementAt(i)).locked)
				{
					// An item with an icon sends its uid and switches the batch to the
					// id-and-amount packet; items without one send their slot number.
					if (item.hasIcon)
					{
						owner.busy = true;
						ids[next] = (int) item.uid;
					}
					else
					{
						ids[next] = item.slot;
					}

					amounts[next] = (int) item.maxCount;
					++next;
					item.locked = false;
				}
			}

			// When any item had an icon, ids and amounts go out together; otherwise only the ids
			// are sent.
			if (owner.busy)
			{
				PacketSender.getInstance().sendIdList((byte) 0, (byte) owner.selectedCount, ids, amounts);
			}
			else
			{
				// Sends the full id array once for the whole batch.
				if (count > 0)
				{
					PacketSender.getInstance().sendIntListOrShort((byte) 1, ids, (short) -1, (byte) -1);
				}
			}

			owner.selectedCount = 0;
		}
	}
}
