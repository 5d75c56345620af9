/*
 * Fixed-point trigonometry on whole degrees scaled by 1024, plus random numbers, record-store
 * persistence and text and rectangle helpers, all static. The static block derives the cosine and
 * tangent tables from the sine table, and sin, cos and atan2 fold any quadrant onto the 0..90
 * range those tables cover. Persistence keeps one record per store. saveRecord writes record 1 and
 * loadBytes reads it back, under a name that recordName prefixes with this class's package, which
 * is also the prefix clearRecords deletes by.
 */
package game;

import recordstore.RecordStore;

import java.util.Random;

public final class GameUtils {
    private static Random random = new Random();

    // sine of 0..90 degrees, scaled by 1024
    private static short[] sinTable = new short[91];
    /**
     * Filled by the static block as the mirror of sinTable, so cosTable[i] equals sinTable[90 -
     * i].
     */
    private static short[] cosTable = new short[sinTable.length];
    // tangent of 0..90 degrees, scaled by 1024
    private static int[] tanTable = new int[sinTable.length];


    static {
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

        // Each tangent is sin/cos with the quotient kept in the 1024 scale, e.g. at 45 degrees
        // (724 << 10) / 724 = 1024. At 90 degrees the cosine is 0, so the entry takes
        // Integer.MAX_VALUE instead of dividing by zero, and the search in atan2 always stops on
        // some entry.
        for (int i = 0; i <= 90; i++) {
            cosTable[i] = sinTable[90 - i];
            if (cosTable[i] == 0)
                tanTable[i] = 0xFFFFFFFF >>> 1;
            else
                tanTable[i] = (sinTable[i] << 10) / cosTable[i];
        }
    }


    /**
     * Brings an angle in degrees back into 0..359 by adding or subtracting one full turn.
     */
    public static final int normalizeAngle(int angleDegree) {
        // Only one turn is added or taken away, so the result lands in 0..359 only for inputs from
        // -360 to 719; e.g. -30 becomes 330 and 400 becomes 40.
        angleDegree = (angleDegree >= 360) ? angleDegree - 360 : angleDegree;
        angleDegree = (angleDegree < 0) ? angleDegree + 360 : angleDegree;

        return angleDegree;
    }

    /**
     * Folds the normalised angle onto 0..90 with the quadrant identities and negates in the lower
     * half, giving -1024..1024; e.g. sin(150) reads sinTable[30] = 512 and sin(210) gives -512.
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

    /**
     * Same folding as sin, with the sign following the cosine: cos(120) = -cosTable[60] = -512 and
     * cos(300) = cosTable[60] = 512.
     */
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

    /**
     * Takes x before y and returns whole degrees in 0..359, counted counter-clockwise from the
     * positive x axis when y grows upward. With x zero it returns 90 for positive y and 270
     * otherwise, including the point 0,0.
     */
    public static final int atan2(int x, int y) {
        if (x == 0) {
            return (y > 0) ? 90 : 270;
        }

        // The ratio |y/x| in the 1024 scale; the loop then picks the smallest degree whose tangent
        // reaches it, so the angle is rounded up to a whole degree.
        int a = ((y << 10) / x);
        a = Math.abs(a);

        int n = 0;
        for (int i = 0; i <= 90; i++) {
            if (tanTable[i] >= a) {
                n = i;
                break;
            }
        }

        // The loop found a first-quadrant angle; these steps mirror it into the quadrant given by
        // the signs, e.g. x = -100, y = 100 gives ratio 1024, n = 45 and then 180 - 45 = 135.
        if (y >= 0 && x < 0)    //2
            n = 180 - n;
        if (y < 0 && x < 0)    //3
            n = 180 + n;
        if (y < 0 && x >= 0)    //4
            n = 360 - n;

        return n;
    }

    /**
     * Reads a big-endian 16-bit value from bytes[i] and bytes[i + 1], masking each to 0..255 so
     * negative bytes are not sign-extended; e.g. 0x01, 0xFF gives 511. Needs i + 1 inside the
     * array.
     */
    public static final int readUnsignedShort(int i, byte[] bytes) {
        int d = 0;
        int a = (bytes[i] & 0xFF);
        int b = (bytes[1 + i] & 0xFF);

        d = (a << 8) | b;
        return d;
    }


    public static boolean intToBoolean(int i) {
        return i != 0;
    }


    /**
     * Non-positive inputs return 0 before the loop, which also keeps the divisor a at 1 or more.
     */
    public static int isqrt(int num) {
        if (num <= 0)
            return 0;

        // Newton iteration for the integer square root; num = 100 starts at 50 and settles at
        // 10. Stops once the estimate no longer falls, which gives the floor of the root.
        int a = (num + 1) / 2;
        while (true) {
            int b = (a + num / a) / 2;
            if (b >= a)
                return a;

            a = b;
        }
    }

    /**
     * Returns min up to max - 1; max must be greater than min, since Random.nextInt throws
     * IllegalArgumentException for a bound of zero or less.
     */
    public static int randomRange(int min, int max) {
        return min + random.nextInt(max - min);
    }

    /**
     * Random.nextInt() can be negative, so the remainder ranges over -(num - 1)..num - 1; a num of
     * zero throws ArithmeticException.
     */
    public static int randomBelow(int num) {
        return random.nextInt() % num;
    }

    /**
     * Treats spr.x as an offset and spr.y as its per-call step of -1 or 1, changing the box in
     * place and returning it. Moving down, the step flips once |x| passes range; moving up, it
     * flips once x passes 5. With range 3 and step -1 from 0, x runs to -4, then climbs to 6, and
     * repeats.
     */
    public static Box bounce(Box spr, int range) {
        //the number of pixel increases every frame
        spr.x += spr.y;

        //if object is out of range then reverse direction
        if (spr.y == -1 && Math.abs(spr.x) > range) {
            spr.y = -spr.y;
        }

        //if object is out of range then reverse direction
        if (spr.y == 1 && spr.x > 5)
            spr.y = -spr.y;

        return spr;
    }




    /***
     * Rec manager
     */


    /**
     * Clear all rms records of the game.
     */
    public static void clearRecords() {
        // Any exception ends the sweep silently, so stores later in the list may be left in place.
        try {
            String[] all_records = RecordStore.listRecordStores();
            if (all_records == null)
                return;

            // recordName with an empty name yields the bare prefix, e.g. game_, so only stores
            // named through recordName match.
            String prefix = recordName("");
            for (int i = 0; i < all_records.length; ++i) {
                if (all_records[i] != null && all_records[i].startsWith(prefix)) {
                    RecordStore.deleteRecordStore(all_records[i]);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Prefixes the name with the package name of this class.
     */
    public static String recordName(String name) {
        // Cuts the simple class name off to get the package, here game; a class with no package
        // falls back to the literal game. E.g. recordName("opt") gives game_opt.
        String recPrefix = GameUtils.class.getName();
        int idx = recPrefix.lastIndexOf('.');
        recPrefix = idx > 0 ? recPrefix.substring(0, idx) : "game";

        return new StringBuilder().append(recPrefix).append("_").append(name).toString();
    }

    /**
     * save byte
     */
    public static void saveByte(String file_name, int value) {
        // Only the low 8 bits survive the cast; loadByte reads the byte back signed, so 200
        // returns as -56.
        byte[] data = new byte[1];
        data[0] = (byte) value;

        saveRecord(data, file_name);
    }

    public static void saveString(String file_name, String value) {
        // String.getBytes uses the platform default encoding, the same one loadString decodes
        // with.
        byte[] data = value.getBytes();
        saveRecord(data, file_name);
    }

    /**
     * save record
     */
    public static final void saveRecord(byte[] defData, String name) {
        try {
            // The store is created if absent; each store holds a single record with id 1.
            String file = recordName(name);
            RecordStore recordStore = RecordStore.openRecordStore(file, true);

            if (defData != null) {
                // A fresh store has no records, so addRecord creates id 1; later saves overwrite
                // that record in place. A null defData only opens the store, creating it if
                // needed, and closes it.
                if (recordStore.getNumRecords() == 0) {
                    recordStore.addRecord(defData, 0, defData.length);
                } else {
                    recordStore.setRecord(1, defData, 0, defData.length);
                }
            }

            recordStore.closeRecordStore();
        } catch (Exception e) {
            StringBuffer err = new StringBuffer("[y] save rms '");
            err.append(name);
            err.append("' error!");
        }
    }

    /**
     * load byte
     *
     * @return return -1 if not exist
     */
    public static int loadByte(String file_name) {
        // Only the first byte of the record is read; -1 marks a store that is missing or fails to
        // load.
        int r = -1;
        byte[] data = loadBytes(file_name);
        if (data == null) {
            return r;
        }

        r = data[0];
        return r;
    }

    public static String loadString(String file_name) {
        // A missing store gives the empty string.
        String r = "";
        byte[] data = loadBytes(file_name);
        if (data == null) {
            return r;
        }
        return new String(data);
    }

    /**
     * load byte record from rms.
     *
     * @return null if not exist
     */
    public static final byte[] loadBytes(String name) {
        try {
            // Opened with create set to false, so a missing store throws, the catch swallows it,
            // and null is returned.
            name = recordName(name);

            RecordStore recordStore = RecordStore.openRecordStore(name, false);
            byte[] record = recordStore.getRecord(1);

            recordStore.closeRecordStore();
            return record;
        } catch (Exception e) {
            e.toString();
        }
        return null;
    }

    /**
     * Groups the decimal digits in threes with dots, from the low end: each pass takes t % 1000,
     * pads it to three digits and divides t by 1000, until t is below 1000. E.g. 1234567 gives
     * .567, then .234.567, then 1.234.567, and 5007 gives 5.007.
     */
    public static String formatMillis(long time) {
        long t = time;
        String tmp = "";
        long textTime = 0;
        // One pass per thousand plus one is enough to reach the break for any non-negative time.
        long max_loop = time / 1000 + 1;

        for (int i = 0; i < max_loop; ++i) {
            if (t < 1000) {
                tmp = t + tmp;
                break;
            } else {
                textTime = (t % 1000);
                if (textTime == 0)
                    tmp = ".000" + tmp;
                else if (textTime < 10)
                    tmp = ".00" + textTime + tmp;
                else if (textTime < 100)
                    tmp = ".0" + textTime + tmp;
                else
                    tmp = "." + textTime + tmp;
            }

            t /= 1000;
        }

        return tmp;
    }

    /**
     * Half-open test: the left and top edges count as inside, the right edge rx + rw and bottom
     * edge ry + rh do not.
     */
    public static boolean isInsideRect(int x, int y, int rx, int ry, int rw, int rh) {
        return x >= rx && x < rx + rw && y >= ry && y < ry + rh;
    }

    public static boolean rectsOverlap(int ax, int ay, int aw, int ah,
                                       int bx, int by, int bw, int bh) {
        // Edges are inclusive here, so rectangles that only touch, such as ax + aw == bx, count as
        // overlapping.
        return ax + aw >= bx && ax <= bx + bw && ay + ah >= by && ay <= by + bh;
    }

    /**
     * Splits seconds into days, hours, minutes and seconds by division and remainder, padding the
     * last three to two digits; e.g. 90061 gives 1n 01:01:01.
     */
    public static String formatDuration(int seconds) {
        int days = seconds / 86400;
        seconds %= 86400;

        int hours = seconds / 3600;
        seconds %= 3600;

        int minutes = seconds / 60;

        seconds %= 60;

        // With a negative input the remainders are negative too, so they are clamped to 0; days
        // keeps its negative value.
        if (seconds < 0) seconds = 0;
        if (minutes < 0) minutes = 0;
        if (hours < 0) hours = 0;

        return days + "n " + (hours < 10 ? "0" : "") + hours + ":" + (minutes < 10 ? "0" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
    }
}
