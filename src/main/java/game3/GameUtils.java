/*
 * Static helpers shared across the game: record-store saves, integer trigonometry in whole
 * degrees, rectangle tests, random numbers and text formatting. Saves go through saveBytes and
 * loadBytes, which keep one record (id 1) per store and name each store with prefixedRecordName,
 * so clearSaves can find them all by the package prefix. The sine, cosine and tangent tables are
 * filled once in the static block, and sin, cos and angleOf read them. Storage failures are
 * swallowed: saves do nothing, and loads return null, -1 or an empty string.
 */
package game3;

import java.util.Random;

import recordstore.RecordStore;

public final class GameUtils
{
	private static Random random;

	private static short[] sinTable;

	private static short[] cosTable;

	/**
	 * Entries are sin/cos shifted left by 10 bits; where cos is 0 the entry is Integer.MAX_VALUE,
	 * so angleOf's search stops by 90 for any non-negative value.
	 */
	private static int[] tanTable;

	public static void saveByte(String pName, int pByte)
	{
		byte b = (byte) pByte;
		byte[] bytes =
		{ b };
		// loadFirstByte reads this back sign-extended, so a stored 255 returns as -1, the same as
		// a missing save.
		saveBytes(bytes, pName);
	}

	public static void saveString(String pName, String pData)
	{
		// Encoded with the platform default charset, matching new String(bytes) in loadString.
		saveBytes(pData.getBytes(), pName);
	}

	public static boolean pointInRect(int pX, int pY, int pR_x, int pR_y, int pW, int pH)
	{
		// Half-open test: the left and top edges are inside, but x + w and y + h are not.
		if (pX >= pR_x && pX < pR_x + pW && pY >= pR_y && pY < pR_y + pH)
		{
			return true;
		}
		return false;
	}

	// Writes the number with '.' between each group of three digits.
	public static String formatSeconds(long seconds)
	{
		// The loop exits once fewer than four digits remain, and groups are zero-padded: 1234567
		// gives ".567", then ".234", then "1.234.567".
		long count = seconds / 1000 + 1;
		long lt = 0;

		String tmp = "";
		for (int i = 0; i < count; i++)
		{
			if (seconds < 1000)
			{
				tmp = seconds + tmp;
				break;
			}

			lt = seconds % 1000;

			if (lt == 0)
			{
				tmp = ".000" + tmp;
			}
			else if (lt < 10)
			{
				tmp = ".00" + lt + tmp;
			}
			else if (lt < 100)
			{
				tmp = ".0" + lt + tmp;
			}
			else
			{
				tmp = "." + lt + tmp;
			}

			seconds /= 1000;
		}

		return tmp;
	}

	public static int randomRange(int min, int max)
	{
		final int numOffset = max - min;
		// nextInt(bound) returns 0..bound-1, so the result lies in min..max-1, and max must exceed
		// min or nextInt throws.
		final int num = random.nextInt(numOffset);
		return (min + num);
	}

	public final static void saveBytes(byte[] pBytes, String pName)
	{
		try
		{
			RecordStore rs;
			rs = RecordStore.openRecordStore(prefixedRecordName(pName), true);
			if (pBytes != null)
			{
				// A new store gets the data as record 1, and later saves overwrite record 1, so
				// each store holds one value.
				if (rs.getNumRecords() == 0)
				{
					rs.addRecord(pBytes, 0, pBytes.length);
				}
				else
				{
					rs.setRecord(1, pBytes, 0, pBytes.length);
				}
			}
			rs.closeRecordStore();
		}
		catch (Exception e)
		{
		}
	}

	public static void clearSaves()
	{
		try
		{
			final String[] names = RecordStore.listRecordStores();
			if (names != null)
			{
				// The empty name yields the bare prefix, e.g. "game3_", so only this package's
				// stores are deleted.
				final String prefix = prefixedRecordName("");
				for (int i = 0; i < names.length; i++)
				{
					final String name = names[i];
					if (name != null && name.startsWith(prefix))
					{
						RecordStore.deleteRecordStore(names[i]);
					}
				}
			}
		}
		catch (Exception e)
		{
		}
	}

	public static boolean toBoolean(int pValue)
	{
		return pValue != 0;
	}

	public static boolean rectsOverlap(int pX1, int pY1, int pW1, int pH1, int pX2, int pY2, int pW2, int pH2)
	{
		// Edges are inclusive, so rectangles that only touch, one ending at x 10 and the other
		// starting at 10, count as overlapping.
		if (pX1 + pW1 >= pX2 && pX1 <= pX2 + pW2 && pY1 + pH1 >= pY2 && pY1 <= pY2 + pH2)
		{
			return true;
		}

		return false;
	}

	public final static int normalizeAngle(int pAngle)
	{
		int i = pAngle;
		// Only one turn is added or removed, so the result is in 0..359 only for inputs from -360
		// to 719.
		if (i >= 360)
		{
			i -= 360;
		}
		if (i < 0)
		{
			i += 360;
		}
		return i;
	}

	public final static byte[] loadBytes(String pName)
	{
		byte[] bytes = null;
		try
		{
			RecordStore rs = null;
			// With false, a missing store throws, and the catch turns that into null.
			rs = RecordStore.openRecordStore(prefixedRecordName(pName), false);
			bytes = rs.getRecord(1);
			rs.closeRecordStore();
			return bytes;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public static int loadFirstByte(String pName)
	{
		final byte[] bytes = loadBytes(pName);
		if (bytes == null)
		{
			return -1;
		}
		return bytes[0];
	}

	public static String loadString(String pName)
	{
		final byte[] bytes = loadBytes(pName);
		if (bytes == null)
		{
			return "";
		}
		return new String(bytes);
	}

	public final static int readUnsignedShort(final int pOffset, final byte[] pData)
	{
		// Big-endian: bytes 0x01, 0x02 give 258.
		return (pData[pOffset] & 0xFF) << 8 | pData[pOffset + 1] & 0xFF;
	}

	// Integer atan2 in degrees, looked up in the tangent table.
	public static final int angleOf(int x, int y)
	{
		// x of 0 is handled before the division; y of 0 with x of 0 falls into 270.
		if (x == 0)
		{
			return (y > 0) ? 90 : 270;
		}

		// The slope |y/x|, scaled by 1024, is compared with tanTable to find the smallest angle
		// whose tangent reaches it.
		final int value = Math.abs((y << 10) / x);
		int deg = 0;

		for (int i = 0; i <= 90; i++)
		{
			if (tanTable[i] >= value)
			{
				deg = i;
				break;
			}
		}

		// Folds the first-quadrant angle into its quadrant: x -5, y 5 gives 1024, which first
		// matches tanTable[45], and this case turns it into 135.
		if (y >= 0 && x < 0)
		{
			deg = 180 - deg;
		}
		if (y < 0 && x < 0)
		{
			deg += 180;
		}
		if (y < 0 && x >= 0)
		{
			deg = 360 - deg;
		}

		return deg;
	}

	public static String prefixedRecordName(String pRecordName)
	{
		final String namespace = GameUtils.class.getName();
		final int dotIndex = namespace.lastIndexOf('.');
		// game3.GameUtils gives game3; a name without a dot falls back to "game".
		final String packageName = dotIndex > 0 ? namespace.substring(0, dotIndex) : "game";

		return packageName + "_" + pRecordName;
	}

	public static int intSqrt(int pX)
	{
		// This also keeps the loop from dividing by 0.
		if (pX <= 0)
		{
			return 0;
		}

		int y0 = 0;
		// Newton iteration for the integer square root; it stops once the estimate no longer
		// falls. Example: 100 goes 50, 26, 14, 10.
		int yn = (pX + 1) / 2;

		do
		{
			y0 = yn;
			yn = (y0 + pX / y0) / 2;
		}
		while (yn < y0);

		// The last estimate before the values stop falling is the floor of the root, e.g. 3 for
		// 15.
		return y0;
	}

	public static int cos(int pAngle)
	{
		pAngle = normalizeAngle(pAngle);

		// Each quadrant maps onto the 0..90 table by symmetry: cos(120) is -cosTable[60] and
		// cos(300) is cosTable[60].
		if (pAngle >= 0 && pAngle < 90)
		{
			return cosTable[pAngle];
		}

		if (pAngle >= 90 && pAngle < 180)
		{
			return -cosTable[180 - pAngle];
		}

		if (pAngle >= 180 && pAngle < 270)
		{
			return -cosTable[pAngle - 180];
		}

		return cosTable[360 - pAngle];
	}

	public static int sin(int pAngle)
	{
		pAngle = normalizeAngle(pAngle);

		// sin(150) reads sinTable[30]; from 180 on the sign flips, so sin(210) is -sinTable[30].
		if (pAngle >= 0 && pAngle < 90)
		{
			return sinTable[pAngle];
		}

		if (pAngle >= 90 && pAngle < 180)
		{
			return sinTable[180 - pAngle];
		}

		if (pAngle >= 180 && pAngle < 270)
		{
			return -sinTable[pAngle - 180];
		}

		return -sinTable[360 - pAngle];
	}

	// Moves x by the step y and reverses the step at -max and at 5.
	public static Rect stepBouncer(Rect bouncer, int max)
	{
		// The step flips only while it is exactly 1 or -1: with max 10, x 0 and step -1, x falls
		// to -11, turns, climbs to 6 and turns again.
		bouncer.x += bouncer.y;
		if (bouncer.y == -1 && Math.abs(bouncer.x) > max)
		{
			bouncer.y = -bouncer.y;
		}
		if (bouncer.y == 1 && bouncer.x > 5)
		{
			bouncer.y = -bouncer.y;
		}
		return bouncer;
	}

	public static int randomInt(int max)
	{
		// nextInt() spans all ints and the remainder keeps its sign, so results run from -(max-1)
		// to max-1; max 0 throws.
		return random.nextInt() % max;
	}

	public static String formatTime(int time)
	{
		// 90061 gives "1n 01:01:01"; negative clock parts are clamped to 0, but the day count is
		// not.
		final int day = time / 86400;
		int hour = time % 86400 / 3600;
		int minute = (time % 3600) / 60;
		int second = (time % 3600) % 60;

		if (second < 0)
		{
			second = 0;
		}

		if (minute < 0)
		{
			minute = 0;
		}

		if (hour < 0)
		{
			hour = 0;
		}

		final StringBuilder builder = new StringBuilder();
		builder.append(day);
		builder.append("n ");
		builder.append(hour < 10 ? "0" : "");
		builder.append(hour);
		builder.append(":");
		builder.append(minute < 10 ? "0" : "");
		builder.append(minute);
		builder.append(":");
		builder.append(second < 10 ? "0" : "");
		builder.append(second);

		return builder.toString();
	}

	static
	{
		random = new Random();

		sinTable = new short[]
		{ 0, 18, 36, 54, 71, 89, 107, 125, 143, 160, 178, 195, 213, 230, 248, 265, 282, 299, 316, 333, 350,
				367, 384, 400, 416, 433, 449, 465, 481, 496, 512, 527, 543, 558, 573, 587, 602, 616, 630, 644, 658,
				672, 685, 698, 711, 724, 737, 749, 761, 773, 784, 796, 807, 818, 828, 839, 849, 859, 868, 878, 887,
				896, 904, 912, 920, 928, 935, 943, 949, 956, 962, 968, 974, 979, 984, 989, 994, 998, 1002, 1005,
				1008, 1011, 1014, 1016, 1018, 1020, 1022, 1023, 1023, 1024, 1024 };

		cosTable = new short[91];
		tanTable = new int[91];

		for (int i = 0; i <= 90; i++)
		{
			// cos of i equals sin of 90 - i, so no second table literal is needed.
			cosTable[i] = sinTable[90 - i];
			if (cosTable[i] == 0)
			{
				// -1 >>> 1 is Integer.MAX_VALUE, which avoids dividing by the zero cosine at 90.
				tanTable[i] = -1 >>> 1;
			}
			else
			{
				tanTable[i] = (sinTable[i] << 10) / cosTable[i];
			}
		}
	}
}
