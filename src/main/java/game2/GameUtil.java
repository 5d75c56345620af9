/*
 * Static helpers for the game: whole-degree integer trigonometry on a sine table scaled by 1024,
 * point and rectangle hit tests, digit and time formatting, random numbers, and saving and loading
 * through RecordStore. The static block derives the cosine and tangent tables from the sine table,
 * and sin, cos and angle fold any angle onto those 0..90 entries by quadrant. Every save, load and
 * delete names its store through recordStoreName, so they share one package-based prefix, and each
 * store keeps its data in record 1.
 */
package game2;

import java.util.Random;

import recordstore.RecordStore;

public final class GameUtil {

    /**
     * Shared by randomBetween and randomSigned; the no-argument constructor seeds it once when the
     * class loads.
     */
    private static Random random = new Random();

    // sine of the whole degrees 0..90, scaled by 1024
    private static short[] sinTable = new short[]
            { 0, 0x12, 0x24, 0x36, 0x47, 0x59,
            0x6B, 0x7D, 0x8F, 0xA0, 0xB2, 0xC3,
            0xD5, 0xE6, 0xF8, 0x109, 0x11A, 0x12B,
            0x13C, 0x14D, 0x15E, 0x16F, 0x180, 0x190,
            0x1A0, 0x1B1, 0x1C1, 0x1D1, 0x1E1, 0x1F0,
            0x200, 0x20F, 0x21F, 0x22E, 0x23D, 0x24B,
            0x25A, 0x268, 0x276, 0x284, 0x292, 0x2A0,
            0x2AD, 0x2BA, 0x2C7, 0x2D4, 0x2E1, 0x2ED,
            0x2F9, 0x305, 0x310, 0x31C, 0x327, 0x332,
            0x33C, 0x347, 0x351, 0x35B, 0x364, 0x36E,
            0x377, 0x380, 0x388, 0x390, 0x398, 0x3A0,
            0x3A7, 0x3AF, 0x3B5, 0x3BC, 0x3C2, 0x3C8,
            0x3CE, 0x3D3, 0x3D8, 0x3DD, 0x3E2, 0x3E6,
            0x3EA, 0x3ED, 0x3F0, 0x3F3, 0x3F6, 0x3F8,
            0x3FA, 0x3FC, 0x3FE, 0x3FF, 0x3FF, 0x400,
            0x400
    };

    /**
     * Filled in the static block: index i holds the sine of 90 - i, which is the cosine of i, in
     * the same 1024 scale.
     */
    private static short[] cosTable = new short[sinTable.length];

    // tangent scaled by 1024
    private static int[] tanTable = new int[sinTable.length];

    static {
    	// 0x5A is 90, so the loop fills all 91 entries, indices 0..90.
    	for (int i = 0; i <= 0x5A; i++) {
            cosTable[i] = sinTable[0x5A - i];
            if (cosTable[i] == 0) {
                // The cosine entry for 90 is 0, so this avoids dividing by zero; as the largest
                // int it also makes angle's search match by index 90 at the latest.
                tanTable[i] = Integer.MAX_VALUE;
            } else {
                // Shifting before dividing keeps 10 fractional bits, so the tangent is (sin *
                // 1024) / cos, still in the 1024 scale.
                tanTable[i] = sinTable[i] << 10;
                tanTable[i] /= cosTable[i];
            }
    	}
    }

    /**
     * Steps p_rect.x by p_rect.y, which acts as a direction of -1 or +1, and reverses at two
     * turning points: going down once |x| exceeds p_releaseDistance, going up once x exceeds 5.
     * With a release distance of 10 and x starting at 0 going down, x runs to -11, turns, climbs
     * to 6 and turns again. Any other y just keeps adding. The rect is changed in place and
     * returned.
     */
    public static Rect oscillate(Rect p_rect, int p_releaseDistance) {
        p_rect.x += p_rect.y;
        if (p_rect.y == -1 && Math.abs(p_rect.x) > p_releaseDistance) {
            p_rect.y = -p_rect.y;
        }
        if (p_rect.y == 1 && p_rect.x > 5) {
            p_rect.y = -p_rect.y;
        }
        return p_rect;
    }

    /**
     * Folds the normalized angle into 0..90 by quadrant and takes the sign from the half circle:
     * sin(-30) normalizes to 330, reaches the last branch and returns -sinTable[30].
     */
    public static int sin(int p_angle) {
        p_angle = normalizeAngle(p_angle);
        if (p_angle >= 0 && p_angle < 0x5A) {
            return sinTable[p_angle];
        }
        if (p_angle >= 0x5A && p_angle < 0xB4) {
            return sinTable[0xB4 - p_angle];
        }
        if (p_angle >= 0xB4 && p_angle < 0x10E) {
            return -sinTable[p_angle - 0xB4];
        } else {
            return -sinTable[0x168 - p_angle];
        }
    }

    /**
     * Folds like sin but reads cosTable, and is negative from 90 to 269: cos(120) returns
     * -cosTable[60].
     */
    public static int cos(int p_angle) {
        p_angle = normalizeAngle(p_angle);
        if (p_angle >= 0 && p_angle < 0x5A) {
            return cosTable[p_angle];
        } else if (p_angle >= 0x5A && p_angle < 0xB4) {
            return - cosTable[0xB4 - p_angle];
        } else if (p_angle >= 0xB4 && p_angle < 0x10E) {
            return - cosTable[p_angle - 0xB4];
        } else {
            return cosTable[0x168 - p_angle];
        }
    }

    /**
     * Direction of (p_x, p_y) in whole degrees, y passed first, with 0 along positive y and 90
     * along positive x. It finds the first table angle whose tangent reaches |x * 1024 / y| and
     * mirrors that 0..90 angle into the quadrant. For x = 0 and y = -5 the ratio is 0, the search
     * stops at 0, and the x >= 0, y < 0 branch gives 180. The shift needs |p_x| below 2^21 to fit
     * in an int.
     */
    public static final int angle(int p_y, int p_x) {
        // A y of 0 has no tangent, so horizontal directions are returned directly, and (0, 0)
        // yields 270.
        if (p_y == 0) {
            return ((p_x <= 0) ? 0x10E : 0x5A);
        }
        int v_tanDegree =  Math.abs((p_x << 10) / p_y);
        int v_angle = 0;
        for (int i = 0; i <= 0x5A; i++) {
            if (tanTable[i] >= v_tanDegree) {
                v_angle = i;
                break;
            }
        }
        if (p_x >= 0 && p_y < 0) {
            v_angle = 0xB4 - v_angle;
        }


        if (p_x < 0 && p_y < 0) {
            v_angle = 0xB4 + v_angle;
        }

        if (p_x < 0 && p_y >= 0) {
            v_angle = 0x168 - v_angle;
        }
        return v_angle;
    }

    /**
     * Reads two bytes at p_offset as a big-endian unsigned value, so bytes 0x01 and 0x02 give 258.
     * Masking with 0xff stops bytes above 0x7F from being sign-extended.
     */
    public static final int readUnsignedShort(int p_offset, byte[] p_byte) {
        return ((p_byte[p_offset] & 0xff) << 8)
                | (p_byte[p_offset + 1] & 0xff);
    }

    /**
     * Deletes each store whose name starts with recordStoreName(""), the package prefix plus '_',
     * and leaves other stores. Any exception ends the pass silently, so the stores after a failing
     * one remain.
     */
    public static void deleteAllRecordStores() {
        try {
            String[] v_string = RecordStore.listRecordStores();

            if (v_string != null) {

                String v_name = recordStoreName("");
                for (int i = 0; i < v_string.length; i++) {
                    if (v_string[i] != null
                            && v_string[i].startsWith(v_name)) {
                        RecordStore.deleteRecordStore(v_string[i]);

                    }
                }
            }
        } catch (Exception v_exc) {

        }
    }

    /**
     * The first argument names the store and the second is the text. The text is encoded with the
     * platform default charset, which loadString also decodes with.
     */
    public static void saveString(String p_saveString, String p_value) {
        saveBytes(p_value.getBytes(), p_saveString);
    }

    /**
     * Takes the bytes first and the name second. The store is opened with create set, so it exists
     * afterwards even when p_saveBytes is null.
     */
    public static final void saveBytes(byte[] p_saveBytes, String p_value) {
        try {
            String v_recordName = recordStoreName(p_value);

            // open record store
            RecordStore v_recordStore = RecordStore.openRecordStore(
                    v_recordName, true);

            if (p_saveBytes != null) {
                // The first save adds a record and later saves overwrite record 1, the one
                // loadBytes reads.
                if (v_recordStore.getNumRecords() == 0) {
                    v_recordStore
                            .addRecord(p_saveBytes, 0, p_saveBytes.length);
                } else {
                    v_recordStore.setRecord(1, p_saveBytes, 0,
                            p_saveBytes.length);
                }
            }

            v_recordStore.closeRecordStore();
        } catch (Exception v_exc) {
            StringBuffer sb = new StringBuffer("[y] save rms '");
            sb.append(p_value);
            sb.append("' error!");
        }
    }

    /**
     * Half-open test: the left and top edges count and the right and bottom do not, so with
     * p_xclick 10 and p_w 5 the x values 10..14 hit.
     */
    public static boolean isPointInRect(int p_centerX, int p_centerY, int p_xclick, int p_y,
                                   int p_w, int p_h) {
        return p_centerX >= p_xclick && p_centerX < p_xclick + p_w && p_centerY >= p_y
                && p_centerY < p_y + p_h;
    }

    /**
     * Check if two rectangles intersect.
     */
    public static boolean isRectOverlapping(int p_x0, int p_y0, int p_w0, int p_h0,
                                    int p_x1, int p_y1, int p_w1, int p_h1) {
        // Compares every edge with >= and <=, so rectangles that only touch count: x0 0 with width
        // 10 overlaps x1 10.
        return p_x0 + p_w0 >= p_x1 && p_x0 <= p_x1 + p_w1 && p_y0 + p_h0 >= p_y1 && p_y0 <= p_y1 + p_h1;
    }

    /**
     * Prefixes the name with this class's package and '_', so in package game2 the name "x"
     * becomes "game2_x". A class with no package falls back to "game".
     */
    public static String recordStoreName(String p_name) {
        String v_class = GameUtil.class.getName();

        int v_point = v_class.lastIndexOf('.');

        StringBuffer v_buff = new StringBuffer();
        v_buff.append(v_point > 0 ? v_class.substring(0, v_point) : "game");
        v_buff.append('_');
        v_buff.append(p_name);

        return v_buff.toString();
    }

    /**
     * A missing store or a failed read becomes the empty string, which callers cannot tell apart
     * from a saved empty string.
     */
    public static String loadString(String p_value) {
    	String v_saveString;
        byte[] v_saveBytes = loadBytes(p_value);

        if (v_saveBytes == null) {
            v_saveString = "";
        } else {
        	v_saveString = new String(v_saveBytes);
        }

        return v_saveString;
    }

    /**
     * Splits a count of seconds into days and hh:mm:ss, printed as days + "n " + hh:mm:ss, so
     * 90061 gives "1n 01:01:01". Negative hours, minutes and seconds are raised to 0, so -5 prints
     * "0n 00:00:00"; days are not clamped.
     */
    public static String formatDuration(int p_time) {

        // n:hh:mm:ss
        int v_days = p_time / 86400;

        p_time = p_time % 86400;

        int v_hours = p_time / 3600;

        p_time = p_time % 3600;

        int v_minutes = p_time / 60;

        int v_seconds = p_time % 60;

        if (v_seconds < 0) {
            v_seconds = 0;
        }

        if (v_minutes < 0) {
            v_minutes = 0;
        }

        if (v_hours < 0) {
            v_hours = 0;
        }
        StringBuilder v_stringBuilder = new StringBuilder();
        v_stringBuilder.append(v_days);
        v_stringBuilder.append("n ");
        v_stringBuilder.append((v_hours < 10) ? "0" : "");

        v_stringBuilder.append(v_hours);
        v_stringBuilder.append(":");
        v_stringBuilder.append((v_minutes < 10) ? "0" : "");
        v_stringBuilder.append(v_minutes);

        v_stringBuilder.append(":");
        v_stringBuilder.append((v_seconds < 10) ? "0" : "");
        v_stringBuilder.append(v_seconds);
        return v_stringBuilder.toString();
    }

    /**
     * Corrects by at most one turn, so the result is in 0..359 only for inputs from -360 to 719:
     * 370 becomes 10 and -30 becomes 330.
     */
    public static final int normalizeAngle(int p_angleIn) {
        if (p_angleIn >= 0x168) {
            p_angleIn -= 0x168;
        }
        if (p_angleIn < 0) {
            p_angleIn += 0x168;
        }
        return p_angleIn;
    }

    /**
     * Puts a '.' between groups of three digits, building from the lowest group up: 1234567 gives
     * ".567", then ".234.567", and the remaining 1 makes "1.234.567". Lower groups are zero-padded
     * to three digits, and values under 1000 come back unchanged. The bound p_time / 1000 + 1
     * allows more passes than there are groups.
     */
    public static String timeLeftToString(long p_time) {
        String v_stringTime = "";

        long v_x = 1000;
        long v_totalTurn = 0;

        v_totalTurn = p_time / v_x + 1;

        v_stringTime = "";
        for (int i = 0; i < v_totalTurn; i++) {
            if (p_time >= 1000) {
                long v_y = p_time % 1000;

                if (v_y == 0) {
                    StringBuilder v_builder = new StringBuilder();
                    v_builder.append(".000");
                    v_builder.append(v_stringTime);
                    v_stringTime = v_builder.toString();
                } else if (v_y < 10) {
                    StringBuilder v_builder = new StringBuilder();
                    v_builder.append(".00");
                    v_builder.append(v_y);
                    v_builder.append(v_stringTime);
                    v_stringTime = v_builder.toString();
                } else if (v_y < 100) {
                    StringBuilder v_builder = new StringBuilder();
                    v_builder.append(".0");
                    v_builder.append(v_y);
                    v_builder.append(v_stringTime);
                    v_stringTime = v_builder.toString();
                } else {
                    StringBuilder v_builder = new StringBuilder();
                    v_builder.append(".");
                    v_builder.append(v_y);
                    v_builder.append(v_stringTime);
                    v_stringTime = v_builder.toString();
                }
                p_time /= 1000;
            } else {
                StringBuilder v_builder = new StringBuilder();
                v_builder.append(p_time);
                v_builder.append(v_stringTime);
                v_stringTime = v_builder.toString();
                break;
            }
        }

        return v_stringTime;
    }

    /**
     * Newton iteration that stops once the estimate no longer falls, which is the floor square
     * root.
     */
    public static int intSqrt(int p_input) {
        if (p_input <= 0) {
            return 0;
        }
        // Starts near half the input. For 10, x is 5, the next estimate 3 lowers it, the one after
        // that is 3 again, so 3 is returned. The early return above keeps v_x at 1 or more for the
        // division.
        int v_x = (p_input + 1) / 2;
        for (;;) {
            int v_y = (v_x + p_input / v_x) / 2;

            if (v_y >= v_x) {
                return v_x;
            }
            v_x = v_y;
        }
    }

    public static final byte[] loadBytes(String p_src) {
        try {
            String v_name = recordStoreName(p_src);

            byte v_recordId = 0;

            RecordStore v_rs = null;

            // v_recordId is 0, so create is false: a missing store throws, and the method returns
            // null without making an empty store.
            v_rs = RecordStore.openRecordStore(v_name, v_recordId > 0);

            byte[] v_bytes = null;

            // Record 1 is the one saveBytes writes.
            v_bytes = v_rs.getRecord(1);
            v_rs.closeRecordStore();
            return v_bytes;

        } catch (Exception v_exc) {
            v_exc.toString();
        }
        return null;
    }

    public static int loadFirstByte(String p_fileName) {
        byte[] v_loadBytes = loadBytes(p_fileName);
        // -1 means no saved data. The byte is sign-extended, so stored values above 127 come back
        // negative, and 255 comes back as -1.
        return (v_loadBytes == null ? -1 : v_loadBytes[0]);
    }

    public static int randomBetween(int p_min, int p_max) {
        // The result lies in p_min..p_max - 1, and p_max must exceed p_min because nextInt rejects
        // a bound that is not positive.
        return p_min + random.nextInt(p_max - p_min);
    }

    public static boolean toBoolean(int p_input) {
        return p_input != 0;
    }

    /**
     * The cast keeps only the low 8 bits of p_saveInt.
     */
    public static void saveByte(String p_fileName, int p_saveInt) {
        saveBytes(new byte[] { (byte) p_saveInt }, p_fileName);
    }

    public static int randomSigned(int p_bound) {
        // The remainder takes the sign of nextInt(), so results fall between -(p_bound - 1) and
        // p_bound - 1.
        return random.nextInt() % p_bound;
    }

    // The callers' names for the helpers above.
    public static int angleOf(int p_a, int p_b) { return angle(p_a, p_b); }
    /**
     * Takes the y component first, like atan2, but returns whole degrees measured from positive y.
     */
    public static int atan2Degrees(int p_a, int p_b) { return angle(p_a, p_b); }
    public static int integerSqrt(int p_input) { return intSqrt(p_input); }
    public static boolean isNonZero(int p_input) { return toBoolean(p_input); }
    public static String formatTime(int p_time) { return formatDuration(p_time); }
    public static Rect bounceStep(Rect p_rect, int p_releaseDistance) { return oscillate(p_rect, p_releaseDistance); }
    public static int loadByte(String p_fileName) { return loadFirstByte(p_fileName); }
    /**
     * Returns 0 up to p_bound - 1, so p_bound must be positive.
     */
    public static int randomBelow(int p_bound) { return randomBetween(0, p_bound); }
    public static void deleteRecordsWithPrefix() { deleteAllRecordStores(); }
    public static boolean inRect(int p_x, int p_y, int p_left, int p_top, int p_w, int p_h) { return isPointInRect(p_x, p_y, p_left, p_top, p_w, p_h); }
}
