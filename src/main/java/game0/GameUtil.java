/*
 * Static helpers for whole-degree trigonometry scaled by 1024, rectangle tests, random numbers,
 * number and time formatting, and small saved settings. The static block fills the sine table for
 * 0..90 degrees and derives the cosine and tangent tables from it. sin, cos and atan2Degrees then
 * fold any angle onto those tables. Saving and loading use RMS record stores whose names come from
 * storeKey, and each store keeps its value in record 1.
 */
package game0;

import recordstore.RecordStore;

import java.util.Random;

public final class GameUtil {
	/**
	 * Shared by randomRange and randomInt.
	 */
	private static Random random;

	// sine of 0..90 degrees, scaled by 1024
	private static short[] sinTable;

	/**
	 * cosTable[i] equals sinTable[90 - i], at the same 1024 scale.
	 */
	private static short[] cosTable;

	/**
	 * Tangent of 0..90 degrees scaled by 1024 and ascending, so atan2Degrees can scan it from the
	 * start; for example, entry 45 is (724 << 10) / 724 = 1024.
	 */
	private static int[] tanTable;

	static {
		random = new Random();
		sinTable = new short[91];
		sinTable[0] = 0;
		sinTable[1] = 18;
		sinTable[2] = 36;
		sinTable[3] = 54;
		sinTable[4] = 71;
		sinTable[5] = 89;
		sinTable[6] = 107;
		sinTable[7] = 125;
		sinTable[8] = 143;
		sinTable[9] = 160;
		sinTable[10] = 178;
		sinTable[11] = 195;
		sinTable[12] = 213;
		sinTable[13] = 230;
		sinTable[14] = 248;
		sinTable[15] = 265;
		sinTable[16] = 282;
		sinTable[17] = 299;
		sinTable[18] = 316;
		sinTable[19] = 333;
		sinTable[20] = 350;
		sinTable[21] = 367;
		sinTable[22] = 384;
		sinTable[23] = 400;
		sinTable[24] = 416;
		sinTable[25] = 433;
		sinTable[26] = 449;
		sinTable[27] = 465;
		sinTable[28] = 481;
		sinTable[29] = 496;
		sinTable[30] = 512;
		sinTable[31] = 527;
		sinTable[32] = 543;
		sinTable[33] = 558;
		sinTable[34] = 573;
		sinTable[35] = 587;
		sinTable[36] = 602;
		sinTable[37] = 616;
		sinTable[38] = 630;
		sinTable[39] = 644;
		sinTable[40] = 658;
		sinTable[41] = 672;
		sinTable[42] = 685;
		sinTable[43] = 698;
		sinTable[44] = 711;
		sinTable[45] = 724;
		sinTable[46] = 737;
		sinTable[47] = 749;
		sinTable[48] = 761;
		sinTable[49] = 773;
		sinTable[50] = 784;
		sinTable[51] = 796;
		sinTable[52] = 807;
		sinTable[53] = 818;
		sinTable[54] = 828;
		sinTable[55] = 839;
		sinTable[56] = 849;
		sinTable[57] = 859;
		sinTable[58] = 868;
		sinTable[59] = 878;
		sinTable[60] = 887;
		sinTable[61] = 896;
		sinTable[62] = 904;
		sinTable[63] = 912;
		sinTable[64] = 920;
		sinTable[65] = 928;
		sinTable[66] = 935;
		sinTable[67] = 943;
		sinTable[68] = 949;
		sinTable[69] = 956;
		sinTable[70] = 962;
		sinTable[71] = 968;
		sinTable[72] = 974;
		sinTable[73] = 979;
		sinTable[74] = 984;
		sinTable[75] = 989;
		sinTable[76] = 994;
		sinTable[77] = 998;
		sinTable[78] = 1002;
		sinTable[79] = 1005;
		sinTable[80] = 1008;
		sinTable[81] = 1011;
		sinTable[82] = 1014;
		sinTable[83] = 1016;
		sinTable[84] = 1018;
		sinTable[85] = 1020;
		sinTable[86] = 1022;
		sinTable[87] = 1023;
		sinTable[88] = 1023;
		sinTable[89] = 1024;
		sinTable[90] = 1024;
		cosTable = new short[91];
		tanTable = new int[91];
		// Mirrors the sine table because cos(i) = sin(90 - i), so entry 0 becomes 1024 and entry
		// 90 becomes 0.
		for (int i = 90; i >= 0; i--)
			cosTable[i] = sinTable[90 - i];
		for (int i = 90; i >= 0; i--)
			if (cosTable[i] == 0) {
				// cos 90 is 0, so the tangent is set to Integer.MAX_VALUE instead of dividing by
				// zero; since no int is larger, the scan in atan2Degrees always stops by index 90.
				tanTable[i] = -1 >>> 1;
			} else {
				// Shifting the sine left by 10 first keeps the quotient at the 1024 scale; for 30
				// degrees this gives (512 << 10) / 887 = 591.
				tanTable[i] = (sinTable[i] << 10) / cosTable[i];
			}
	}

	/**
	 * The left and top edges count as inside; the edges at rX + rW and rY + rH count as outside.
	 */
	public static boolean pointInRect(int pX, int pY, int rX, int rY, int rW, int rH) {
		return (pX >= rX && pX < rX + rW && pY >= rY && pY < rY + rH);
	}

	/**
	 * Both ends are inclusive, so rectangles whose edges only touch count as intersecting.
	 */
	public static boolean rectIntersects(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
		return (x1 + w1 >= x2 && x1 <= x2 + w2 && y1 + h1 >= y2 && y1 <= y2 + h2);
	}

	public static int sin(int angle) {
		// Each quadrant maps onto a 0..90 lookup; for example, 120 gives sinTable[60] = 887 and
		// 210 gives -sinTable[30] = -512.
		int normalized = normalizeAngle(angle);
		if (normalized >= 0 && normalized < 90)
			return sinTable[normalized];
		if (normalized >= 90 && normalized < 180)
			return sinTable[180 - normalized];
		if (normalized >= 180 && normalized < 270)
			return -sinTable[normalized - 180];
		// Covers 270..359; for example, 300 gives -sinTable[60] = -887.
		return -sinTable[360 - normalized];
	}

	public static int cos(int angle) {
		int normalized = normalizeAngle(angle);
		if (normalized >= 0 && normalized < 90)
			return cosTable[normalized];
		// For example, 120 gives -cosTable[60] = -512.
		if (normalized >= 90 && normalized < 180)
			return -cosTable[180 - normalized];
		if (normalized >= 180 && normalized < 270)
			return -cosTable[normalized - 180];
		// Covers 270..359; for example, 300 gives cosTable[60] = 512.
		return cosTable[360 - normalized];
	}

	/**
	 * At most one 360 is added or subtracted, so inputs from -360 to 719 map into 0..359; for
	 * example, 400 becomes 40 and -30 becomes 330.
	 */
	public static final int normalizeAngle(int angle) {
		int normalized;
		if (angle >= 360) {
			normalized = angle - 360;
		} else {
			normalized = angle;
		}
		if (normalized < 0) {
			normalized += 360;
		}
		return normalized;
	}

	/**
	 * Integer square root found by repeating a Newton step until two guesses differ by at most 1;
	 * zero and negative input give 0.
	 */
	public static int sqrt(int value) {
		if (value <= 0)
			return 0;
		int solution = (value + 1) / 2;
		while (true) {
			// The Newton step (s + v/s) / 2 is split into two halves to stay in int; for 100 the
			// guesses are 50, 26, 14, 10, 10, so it returns 10.
			int nextSolution = solution / 2 + value / (solution * 2);
			if (Math.abs(solution - nextSolution) <= 1)
				return nextSolution;
			solution = nextSolution;
		}
	}

	/**
	 * Returns the angle from the positive x axis toward positive y, from 0 to 360 degrees; x == 0
	 * gives 90 when y > 0 and 270 otherwise, including y == 0.
	 */
	public static final int atan2Degrees(int x, int y) {
		if (x == 0) {
			if (y > 0)
				return 90;
			return 270;
		}
		// |y / x| at the 1024 scale; the scan picks the first whole degree whose tangent is at
		// least this value, which rounds the angle up.
		int tan = (y << 10) / x;
		tan = Math.abs(tan);
		int phi = 0;
		for (int i = 0; i <= 90; i++) {
			if (tanTable[i] >= tan) {
				phi = i;
				break;
			}
		}
		// The first-quadrant angle is reflected into the signs' quadrant; for example, x = -1024,
		// y = 1024 finds 45, which becomes 180 - 45 = 135.
		if (y >= 0 && x < 0)
			phi = 180 - phi;
		if (y < 0 && x < 0)
			phi += 180;
		if (y < 0 && x >= 0)
			phi = 360 - phi;
		return phi;
	}

	/**
	 * Big-endian: the byte at off is the high byte, so 0x01, 0x02 read as 258.
	 */
	public static final int readUnsignedShort(int off, byte[] buff) {
		return (buff[off] & 0xFF) << 8 | buff[off + 1] & 0xFF;
	}

	/**
	 * Moves p.x by the step p.y (+1 or -1). A falling value turns back once |x| exceeds max, and a
	 * rising one turns back once x passes 5. p is changed in place and returned.
	 */
	public static Point bounce(Point p, int max) {
		p.x += p.y;
		if (p.y == -1 && Math.abs(p.x) > max) {
			p.y *= -1;
		}

		if (p.y == 1 && p.x > 5) {
			p.y *= -1;
		}
		return p;
	}

	public static int randomRange(int a, int b) {
		// The result lies from a to b - 1; Random.nextInt throws unless b > a.
		return a + random.nextInt(b - a);
	}

	public static int randomInt(int mod) {
		// nextInt() may be negative, so the result lies from -(mod - 1) to mod - 1.
		return random.nextInt() % mod;
	}

	public static void saveByte(String k, int b) {
		byte data = (byte) b;
		saveBytes(new byte[] { data }, k);
	}

	/**
	 * The first save to a store adds the record; later saves overwrite record 1, so each key holds
	 * one value. Null data still opens, and so creates, the store and then closes it. Any
	 * exception is caught and not passed on.
	 */
	public static final void saveBytes(byte[] data, String k) {
		try {
			String key = storeKey(k);
			RecordStore rs = RecordStore.openRecordStore(key, true);

			if (data != null) {
				if (rs.getNumRecords() == 0) {
					rs.addRecord(data, 0, data.length);
				} else {
					rs.setRecord(1, data, 0, data.length);
				}
			}

			rs.closeRecordStore();
		} catch (Exception me) {
			StringBuffer buff = new StringBuffer();
			buff.append("[y] save rms '");
			buff.append(k);
			buff.append("' error!");
		}
	}

	public static final byte[] loadBytes(String k) {
		try {
			String key = storeKey(k);
			// With create set to false, a key never saved throws here and the method returns null.
			RecordStore rs = RecordStore.openRecordStore(key, false);
			byte[] result = rs.getRecord(1);
			rs.closeRecordStore();
			return result;
		} catch (Exception me) {
			me.toString();
			return null;
		}
	}

	public static void saveString(String k, String str) {
		saveBytes(str.getBytes(), k);
	}

	public static String loadString(String k) {
		byte[] data = loadBytes(k);
		return (data == null) ? "" : new String(data);
	}

	public static int loadByte(String k) {
		byte[] data = loadBytes(k);
		// Missing data gives -1; the stored byte is sign-extended, so saved values above 127 also
		// come back negative.
		return (data == null) ? -1 : data[0];
	}

	public static boolean toBoolean(int i) {
		return i != 0;
	}

	/**
	 * Deletes every record store whose name starts with storeKey(""), which covers all keys saved
	 * through this class; any exception ends the loop silently.
	 */
	public static void clearSavedData() {
		try {
			String[] rsNames = RecordStore.listRecordStores();
			if (rsNames == null) {
				return;
			}

			String prefix = storeKey("");
			for (int i = 0; i < rsNames.length; ++i) {
				String record = rsNames[i];
				if (record != null && record.startsWith(prefix)) {
					RecordStore.deleteRecordStore(rsNames[i]);
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Prefixes the key with this class's package name and an underscore, so storeKey("sound")
	 * gives "game0_sound"; a class in the default package falls back to "game".
	 */
	public static String storeKey(String key) {
		String className = GameUtil.class.getName();
		int lastDotIndex = className.lastIndexOf('.');
		StringBuilder sb = new StringBuilder();
		sb.append(lastDotIndex > 0 ? className.substring(0, lastDotIndex) : "game");
		sb.append("_");
		sb.append(key);
		return sb.toString();
	}

	/**
	 * Splits seconds into days, hours, minutes and seconds; 90061 gives "1n 01:01:01". Negative
	 * hours, minutes or seconds are shown as 0, while the day count keeps its sign.
	 */
	public static String formatTime(int second) {
		int day = second / 86400;
		int hour = second % 86400 / 3600;
		int minute = second % 86400 % 3600 / 60;
		int sec = second % 86400 % 3600 % 60;
		if (sec < 0) {
			sec = 0;
		}
		if (minute < 0) {
			minute = 0;
		}
		if (hour < 0) {
			hour = 0;
		}
		return new StringBuilder().append(day).append("n ").append((hour < 10) ? "0" : "").append(hour).append(":")
				.append((minute < 10) ? "0" : "").append(minute).append(":").append((sec < 10) ? "0" : "").append(sec)
				.toString();
	}

	// groups the number by thousands, separated by '.'
	public static String formatMillis(long millis) {
		// num is an upper bound on the loop count; each pass takes the low three digits until
		// fewer than 1000 remain. For example, 1234567 gives ".567", then ".234.567", then
		// "1.234.567", and 5 gives "5".
		String result = "";
		long num = 1L + millis / 1000L;
		for (int i = 0; i < num; i++) {
			if (millis >= 1000L) {
				long tmp = millis % 1000L;
				if (tmp == 0L) {
					result = ".000" + result;
				} else if (tmp < 10L) {
					result = ".00" + tmp + result;
				} else if (tmp < 100L) {
					result = ".0" + tmp + result;
				} else {
					result = "." + tmp + result;
				}
				millis /= 1000L;
			} else {
				result = millis + result;
				break;
			}
		}
		return result;
	}
    public static void scrollText(Point a0, int a1) {
    }
    /** The number with a dot between each group of three digits, e.g. 1.250.000. */
    public static String formatNumber(long value) {
        // The sign is added back afterwards, so -1250000 gives "-1.250.000".
        String digits = String.valueOf(Math.abs(value));
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < digits.length(); i++) {
            if (i > 0 && (digits.length() - i) % 3 == 0) {
                sb.append('.');
            }
            sb.append(digits.charAt(i));
        }
        return (value < 0 ? "-" : "") + sb.toString();
    }
    public static int randomBetween(int a0, int a1) {
        return 0;
    }
    public static int random(int a0) {
        return 0;
    }
}
