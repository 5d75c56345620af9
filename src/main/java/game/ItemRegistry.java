/*
 * Static registry of TimedImage entries looked up by their time value through a linear scan;
 * contains and find use the same match.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Image;

// 项图像
public final class ItemRegistry
{
	// 项目列表
	private static Vector items = new Vector();

	// 添加到项目列表
	public static void register(TimedImage img) {
		items.addElement(img);
	}
	
	// 是否包含某一项
	public static boolean contains(long item)
	{
		for (int i = 0; i < items.size(); ++i)
		{
			// Matching uses == on the time field, so the first registered entry with that value
			// wins over later duplicates.
			if (((TimedImage) items.elementAt(i)).time == item)
			{
				return true;
			}
		}
		return false;
	}

	// 选择正确的图像文件
	public static Image find(long item)
	{
		for (int i = 0; i < items.size(); ++i)
		{
			if (((TimedImage) items.elementAt(i)).time == item)
			{
				return ((TimedImage) items.elementAt(i)).image;
			}
		}
		// Returns null when nothing matches, including when nothing has been registered.
		return null;
	}
}
