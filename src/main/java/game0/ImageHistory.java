/*
 * Holds at most 20 image entries, looked up by id with a linear scan that returns the first match,
 * or null from find.
 */
package game0;

import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class ImageHistory
{
	private Vector entries = new Vector();

	public final void add(HistoryEntry entry)
	{
		// Until the list is full, new entries go to the end; after that the entry at index 19 is
		// dropped and the new one goes to the front.
		if (entries.size() < 20)
		{
			entries.addElement(entry);
		}
		else
		{
			entries.removeElementAt(19);
			entries.insertElementAt(entry, 0);
		}
	}

	public final boolean contains(int id)
	{
		if (entries.size() == 0)
		{
			return false;
		}
		else
		{
			HistoryEntry entry = null;

			for (int i = 0; i < entries.size(); ++i)
			{
				if ((entry = (HistoryEntry) entries.elementAt(i)).id == id)
				{
					return true;
				}
			}

			return false;
		}
	}

	public final Image find(int id)
	{
		Image found = null;

		for (int i = 0; i < entries.size(); ++i)
		{
			HistoryEntry entry;

			if ((entry = (HistoryEntry) entries.elementAt(i)).id == id)
			{
				found = entry.image;
				break;
			}
		}

		return found;
	}
}
