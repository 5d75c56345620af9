/*
 * Static helpers for whole-degree trigonometry scaled by 1024, record-store persistence keyed by
 * name, random numbers, and number and time formatting. sin, cos and atan2 read tables that the
 * static block builds once from the sine table. normalizeAngle first brings angles into 0..359.
 * Each persistence helper keeps one byte array as record 1 of a store. recordName gives that store
 * a name prefixed with this class's package, and clearRecords deletes by the same prefix.
 */
package game4;

import recordstore.RecordStore;

import java.util.Random;

public final class GameUtil {
	private static short[] sinTable;
	private static short[] cosTable;
	private static int[] atanTable;
	private static Random random = new Random();

	/**
	 * Moves sc.position by sc.speed and flips the speed only when it is exactly -1 or 1. With
	 * limit 3, a start at 0 and speed -1, the position runs down to -4, turns, climbs to 6 and
	 * turns again.
	 */
	public static Scroller updateBouncer(Scroller sc, int limit) {
		sc.position += sc.speed;
		if (sc.speed == -1 && Math.abs(sc.position) > limit) {
			sc.speed = -sc.speed;
		}
		if (sc.speed == 1 && sc.position > 5) {
			sc.speed = -sc.speed;
		}
		return sc;
	}

	/**
	 * Reads the two bytes big-endian, so 0x01 and 0x02 give 258.
	 */
	public static int readUnsignedShort(int off, byte[] data) {
		return (0xFF & data[off]) << 8 | (0xFF & data[off + 1]);
	}

	/**
	 * Folds each quadrant onto the 0..90 table. sin(200) reads sinTable[20] and negates it, giving
	 * -350.
	 */
	public static int sin(int angle) {
		angle = normalizeAngle(angle);
		if (angle >= 0 && angle < 90)
			return sinTable[angle];
		else if (angle >= 90 && angle < 180)
			return sinTable[180 - angle];
		else if (angle >= 180 && angle < 270)
			return -sinTable[angle - 180];
		else
			return -sinTable[360 - angle];
	}

	public static int cos(int angle) {
		angle = normalizeAngle(angle);
		if (angle >= 0 && angle < 90)
			return cosTable[angle];
		else if (angle >= 90 && angle < 180)
			return -cosTable[180 - angle];
		else if (angle >= 180 && angle < 270)
			return -cosTable[angle - 180];
		else
			return cosTable[360 - angle];
	}

	static {
		// sine of 0..90 degrees, scaled by 1024
		sinTable = new short[] { 0, 18, 36, 54, 71, 89, 107, 125, 143, 160,
				178, 195, 213, 230, 248, 265, 282, 299, 316, 333, 350, 367, 384,
				400, 416, 433, 449, 465, 481, 496, 512, 527, 543, 558, 573, 587,
				602, 616, 630, 644, 658, 672, 685, 698, 711, 724, 737, 749, 761,
				773, 784, 796, 807, 818, 828, 839, 849, 859, 868, 878, 887, 896,
				904, 912, 920, 928, 935, 943, 949, 956, 962, 968, 974, 979, 984,
				989, 994, 998, 1002, 1005, 1008, 1011, 1014, 1016, 1018, 1020,
				1022, 1023, 1023, 1024, 1024 };

		cosTable = new short[91];
		atanTable = new int[91];

		// cosTable is the sine table mirrored. atanTable holds the tangent scaled by 1024, and at
		// 90 degrees, where the cosine is zero, it holds the largest int.
		for (int i = 0; i <= 90; i++) {
			cosTable[i] = sinTable[90 - i];
			atanTable[i] = 0 == cosTable[i] ? -1 >>> 1
					: (sinTable[i] << 10) / cosTable[i];
		}
	}

	/**
	 * Takes x first. When x is zero the result is 90 for positive y and 270 otherwise, the origin
	 * included. For x -10 and y 10, dy is 1024, the first table entry that reaches it is 45, and
	 * the second-quadrant rule turns that into 135.
	 */
	public static final int atan2(int x, int y) {
		if (0 == x)
			return 0 >= y ? 270 : 90;

		// first table entry whose tangent reaches |y / x|
		int dy = Math.abs((y << 10) / x), angle = 0;
		for (int i = 0; i <= 90; i++) {
			if (atanTable[i] >= dy) {
				angle = i;
				break;
			}
		}

		if (y >= 0 && x < 0)
			angle = 180 - angle;

		if (y < 0 && x < 0)
			angle = 180 + angle;

		if (y < 0 && x >= 0)
			angle = 360 - angle;
		return angle;
	}

	/**
	 * Reads record 1 only. Any failure, such as a missing store, returns null.
	 */
	public static final byte[] loadBytes(String key) {
		try {
			RecordStore store = RecordStore.openRecordStore(recordName(key),
					false);
			byte[] clone = store.getRecord(1);
			store.closeRecordStore();
			return clone;
		} catch (Exception e) {
			e.toString();
			return null;
		}
	}

	/**
	 * Creates the store if it does not exist. The first save adds the record and later saves
	 * overwrite record 1. A null array still creates an empty store.
	 */
	public static final void saveBytes(byte[] cArray, String key) {
		try {
			RecordStore store = RecordStore.openRecordStore(recordName(key),
					true);
			if (cArray != null)
				if (store.getNumRecords() == 0) {
					store.addRecord(cArray, 0, cArray.length);
				} else {
					store.setRecord(1, cArray, 0, cArray.length);
				}
			store.closeRecordStore();
		} catch (Exception e) {
			StringBuffer sbuffer = new StringBuffer("[y] save rms '");
			sbuffer.append(key);
			sbuffer.append("' error!");
		}
	}

	public static int loadFirstByte(String key) {
		byte[] bytes = loadBytes(key);
		if (bytes == null)
			return -1;
		return bytes[0];
	}

	public static void saveByte(String key, int value) {
		saveBytes(new byte[] { (byte) value }, key);
	}

	public static String loadString(String key) {
		byte[] content = loadBytes(key);
		return content == null ? "" : new String(content);
	}

	public static void saveString(String key, String value) {
		saveBytes(value.getBytes(), key);
	}

	/**
	 * Deletes every store whose name starts with recordName(""), which is this package's prefix.
	 * Errors are ignored.
	 */
	public static void clearRecords() {
		try {
			String[] arr = RecordStore.listRecordStores();
			if (arr != null) {
				String prefix = recordName("");
				for (int i = 0; i < arr.length; i++) {
					if (arr[i] != null && arr[i].startsWith(prefix))
						RecordStore.deleteRecordStore(arr[i]);
				}
			}
		} catch (Exception e) {
		}
	}

	public static boolean toBoolean(int value) {
		return 0 != value;
	}

	// integer square root by Newton's iteration
	public static int sqrt(int value) {
		if (0 >= value)
			return 0;

		// Starts near half the value and stops once a step no longer shrinks the guess. For 10 the
		// guesses go 5, then 3, and 3 is returned.
		int u = (value + 1) >> 1;
		int l;
		do {
			l = (u + value / u) >> 1;
			if (l < u) {
				u = l;
			} else {
				return u;
			}
		} while (true);
	}

	/**
	 * Splits the number into dot-separated groups of three and zero-pads the inner groups. 1234567
	 * gives "1.234.567" and 1000 gives "1.000".
	 */
	public static String formatMillis(long l) {
		long cou = l / 1000 + 1;
		String result = "";
		for (int i = 0; i < cou; i++) {
			if (l < 1000) {
				result = l + result;
				return result;
			}
			long tick = l % 1000;
			if (tick == 0) {
				result = ".000" + result;
			} else {
				if (tick < 10) {
					result = ".00" + tick + result;
				} else {
					if (tick < 100) {
						result = ".0" + tick + result;
					} else
						result = "." + tick + result;
				}
			}
			l /= 1000;
		}
		return result;
	}

	/**
	 * Keeps the sign of nextInt(), so the result lies strictly between -bound and bound.
	 */
	public static int randomInt(int bound) {
		return random.nextInt() % bound;
	}

	/** n with a dot between each group of three digits: 1234567 gives "1.234.567". */
	public static String formatNumber(long n) {
		String digits = String.valueOf(Math.abs(n));
		StringBuffer out = new StringBuffer();
		for (int i = 0; i < digits.length(); i++) {
			if (i > 0 && (digits.length() - i) % 3 == 0) {
				out.append('.');
			}
			out.append(digits.charAt(i));
		}
		return (n < 0 ? "-" : "") + out;
	}

	public static int random(int low, int high) {
		return randomRange(low, high);
	}

	public static int angleOf(int dx, int dy) {
		return atan2(dx, dy);
	}

	/**
	 * low is inclusive and high is exclusive. high must be greater than low, or Random.nextInt
	 * throws.
	 */
	public static int randomRange(int low, int high) {
		return low + random.nextInt(high - low);
	}

	/**
	 * Splits a count of seconds into days, hours, minutes and seconds, so 90061 gives "1n
	 * 01:01:01".
	 */
	public static String formatTime(int i) {
		int ngay, gio, phut, giay;
		int ngay1 = 60 * 60 * 24;
		ngay = i / ngay1;
		i -= ngay * ngay1;
		gio = i / (60 * 60);
		i -= gio * (60 * 60);
		phut = i / 60;
		giay = i % 60;
		if (phut < 0) {
			phut = 0;
		}
		if (giay < 0) {
			giay = 0;

		}
		if (gio < 0) {
			gio = 0;

		}
		return ngay + "n " + (gio < 10 ? "0" : "") + gio + ":"
				+ (phut < 10 ? "0" : "") + phut + ":" + (giay < 10 ? "0" : "")
				+ giay;
	}

	/**
	 * For this class in package game4, recordName("scores") gives "game4_scores".
	 */
	public static String recordName(String recordName) {
		String name = GameUtil.class.getName();
		int index = name.lastIndexOf('.');
		StringBuilder builder = new StringBuilder();
		builder.append((index > 0 ? name.substring(0, index) : "game"))
				.append("_").append(recordName);
		return builder.toString();
	}

	public static boolean pointInRect(int x, int y, int rx, int ry, int rw,
			int rh) {
		return x >= rx && x < rx + rw && y >= ry && y < ry + rh;
	}

	/**
	 * Edges count as inside, so rectangles that only touch overlap. pointInRect instead excludes
	 * the right and bottom edges.
	 */
	public static boolean rectsOverlap(int ax, int ay, int aw, int ah, int bx,
			int by, int bw, int bh) {
		return ax + aw >= bx && ax <= bx + bw && ay + ah >= by
				&& ay <= by + bh;
	}

	/**
	 * Adds or subtracts 360 at most once, so only inputs in -360..719 end up in 0..359.
	 */
	public static final int normalizeAngle(int angle) {
		byte i = 0;
		if (angle >= 360)
			i = 1;
		if (i != 0)
			angle -= 360;
		if (angle < 0) {
			angle += 360;
		}

		return angle;
	}
}
