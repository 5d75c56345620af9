/*
 * Static helpers for fixed-point trigonometry, record-store persistence, rectangle tests, random
 * numbers and text formatting. The static initializer fills the sine table from literals and
 * derives the cosine and tangent tables from it, so sin, cos and angle all read the same 0..90
 * degree data scaled by 1024 and fold other angles onto it after normalizeAngle. Persistence
 * passes every name through recordName, which prefixes the package name; saveBytes keeps one
 * record per store at record id 1, and loadBytes reads that record back. The string and byte
 * helpers wrap those two, and several short methods only forward to another helper under a second
 * name.
 */
package game1;

import recordstore.RecordStore;

import java.util.Random;

public class GameUtil {
   /**
    * Shared generator behind randomRange and randomInt.
    */
   private static Random random = new Random();
   // Sine of 0..90 degrees, scaled by 1024
   private static short[] sinTable;
   // Cosine of 0..90 degrees, scaled by 1024
   private static short[] cosTable;
   // Tangent of 0..90 degrees, scaled by 1024
   private static int[] atanTable = new int[91];

   static {
      // The local alias sin is the same array as sinTable. Each index is an angle in degrees and
      // each value is its sine times 1024, so sinTable[30] is 512 and sinTable[90] is 1024.
      short[] sin = sinTable = new short[]{0, 18, 36, 54, 71, 89, 107, 125, 143,
            160, 178, 195, 213, 230, 248, 265, 282, 299, 316, 333, 350, 367,
            384, 400, 416, 433, 449, 465, 481, 496, 512, 527, 543, 558, 573,
            587, 602, 616, 630, 644, 658, 672, 685, 698, 711, 724, 737, 749,
            761, 773, 784, 796, 807, 818, 828, 839, 849, 859, 868, 878, 887,
            896, 904, 912, 920, 928, 935, 943, 949, 956, 962, 968, 974, 979,
            984, 989, 994, 998, 1002, 1005, 1008, 1011, 1014, 1016, 1018, 1020,
            1022, 1023, 1023, 1024, 1024};
      cosTable = new short[91];
      for (int i = 0; i <= 90; ++i) {
         // By the complement rule cos(i) = sin(90 - i), so cosTable[60] = sinTable[30] = 512.
         cosTable[i] = sin[90 - i];
         // Only index 90 has a zero cosine; Integer.MAX_VALUE then stands for an infinite tangent,
         // so the search in angle finds an index for any ratio.
         if (cosTable[i] == 0) {
            atanTable[i] = -1 >>> 1;
         } else {
            // The tangent is sin*1024/cos, which keeps the 1024 scale; for i = 45 this is
            // 724*1024/724 = 1024.
            atanTable[i] = sinTable[i] * 1024 / cosTable[i];
         }
      }
   }

   /**
    * Returns the sine times 1024 by folding the normalized angle onto the first-quadrant table.
    */
   public static int sin(int degrees) {
      degrees = normalizeAngle(degrees);
      if (degrees >= 0 && degrees < 90) {
         return sinTable[degrees];
      } else if (degrees >= 90 && degrees < 180) {
         // The second quadrant mirrors the first, so sin(120) reads sinTable[60].
         return sinTable[180 - degrees];
      } else {
         // The third quadrant reads degrees - 180 and the fourth reads 360 - degrees, and both are
         // negated; sin(210) is -sinTable[30] = -512.
         short value = degrees < 180 || degrees >= 270 ? sinTable[360 - degrees] : sinTable[degrees - 180];
         return -value;
      }
   }

   // Direction in degrees of the vector (dx, dy)
   public static final int angle(int dx, int dy) {
      if (dx == 0) {
         // A vertical vector gives 90 when dy is positive and 270 otherwise, so the zero vector
         // also yields 270.
         return dy > 0 ? 90 : 270;
      } else {
         // |dy/dx| times 1024; for dx = 10 and dy = 10 the ratio is 1024.
         int ratio = Math.abs(1024 * dy / dx);
         int result = 0;

         // Takes the first angle whose tangent is at least the ratio, which rounds up to a whole
         // degree; a ratio of 1024 gives 45.
         for (int i = 0; i <= 90; ++i) {
            if (atanTable[i] >= ratio) {
               result = i;
               break;
            }
         }

         // Folds the first-quadrant angle into the vector's quadrant: (-10, 10) gives 135, (-10,
         // -10) gives 225 and (10, -10) gives 315.
         if (dy >= 0 && dx < 0) {
            result = 180 - result;
         }

         if (dy < 0 && dx < 0) {
            result += 180;
         }

         if (dy < 0 && dx >= 0) {
            result = 360 - result;
         }

         return result;
      }
   }

   /**
    * Reads two bytes big-endian at offset and offset + 1; masking each with 255 gives a result
    * from 0 to 65535.
    */
   public static final int readUnsignedShort(int offset, byte[] data) {
      return (data[offset] & 255) << 8 | data[offset + 1] & 255;
   }

   /**
    * posY serves as a step of +1 or -1 that is added to posX on each call. With limit 20, posX
    * falls until it reaches -21 and then turns, and it rises until it passes 5 and turns again.
    * The same region object is changed and returned.
    */
   public static Region stepBounce(Region region, int limit) {
      region.posX += region.posY;
      if (region.posY == -1 && Math.abs(region.posX) > limit) {
         region.posY = -region.posY;
      }

      if (region.posY == 1 && region.posX > 5) {
         region.posY = -region.posY;
      }

      return region;
   }

   /**
    * Deletes every store whose name starts with the package prefix from recordName(""). Any
    * exception ends the loop without a report.
    */
   public static void clearRecords() {
      try {
         String[] stores = RecordStore.listRecordStores();
         if (stores != null) {
            String prefix = recordName("");

            for (int i = 0; i < stores.length; ++i) {
               if (stores[i] != null && stores[i].startsWith(prefix)) {
                  RecordStore.deleteRecordStore(stores[i]);
               }
            }
         }
      } catch (Exception ex) {
      }

   }

   /**
    * String.getBytes uses the platform default encoding, and loadString decodes with the same
    * default.
    */
   public static void saveString(String name, String value) {
      saveBytes(value.getBytes(), name);
   }

   /**
    * The first save adds the record, which becomes record id 1, and later saves overwrite id 1.
    * Null data only opens or creates the store. Exceptions are swallowed, so the caller gets no
    * failure signal.
    */
   public static final void saveBytes(byte[] data, String name) {
      try {
         String storeName = recordName(name);
         RecordStore store = RecordStore.openRecordStore(storeName, true);
         if (data != null) {
            if (store.getNumRecords() == 0) {
               store.addRecord(data, 0, data.length);
            } else {
               store.setRecord(1, data, 0, data.length);
            }
         }

         store.closeRecordStore();
      } catch (Exception ex) {
         (new StringBuffer("[y] save rms '")).append(name).append("' error!");
      }

   }

   /**
    * The test is half-open: x and y are inclusive, while x + width and y + height are exclusive.
    */
   public static boolean pointInRect(int px, int py, int x, int y, int width, int height) {
      return px >= x && px < x + width && py >= y && py < y + height;
   }

   /**
    * All edges are inclusive, so rectangles that only touch along an edge count as overlapping.
    */
   public static boolean rectsOverlap(int x1, int y1, int width1, int height1, int x2, int y2, int width2, int height2) {
      return x1 + width1 >= x2 && x1 <= x2 + width2 && y1 + height1 >= y2 && y1 <= y2 + height2;
   }

   /**
    * Quadrant folding mirrors sin: cos(120) is -cosTable[60] = -512, and cos(300) is cosTable[60]
    * = 512.
    */
   public static int cos(int degrees) {
      degrees = normalizeAngle(degrees);
      if (degrees >= 0 && degrees < 90) {
         return cosTable[degrees];
      } else if (degrees >= 90 && degrees < 180) {
         return -cosTable[180 - degrees];
      } else if (degrees >= 180 && degrees < 270) {
         return -cosTable[degrees - 180];
      } else {
         return cosTable[360 - degrees];
      }
   }

   public static String loadString(String name) {
      byte[] data = loadBytes(name);
      // A missing store or a failed read yields "" rather than null.
      return data == null ? "" : new String(data);
   }

   /**
    * For example, 90061 seconds splits into 1 day, 1 hour, 1 minute and 1 second, giving "1n
    * 01:01:01". For negative input, hours, minutes and seconds are clamped to 0 but days can still
    * be negative.
    */
   public static String formatTime(int totalSeconds) {
      int days = totalSeconds / 86400;
      int rest = totalSeconds % 86400;
      int hours = rest / 3600;
      int minutes = rest % 3600 / 60;
      int seconds = rest % 3600 % 60;
      if (seconds < 0) {
         seconds = 0;
      }

      if (minutes < 0) {
         minutes = 0;
      }

      if (hours < 0) {
         hours = 0;
      }

      return days + "n " + (hours < 10 ? "0" : "") + hours + ":" + (minutes < 10 ? "0" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds;
   }

   /**
    * Wraps only once, so inputs from -360 to 719 land in 0..359; 400 becomes 40 and -30 becomes
    * 330.
    */
   public static final int normalizeAngle(int deg) {
      deg = deg >= 360 ? deg - 360 : deg;
      return deg < 0 ? deg + 360 : deg;
   }

   // Integer square root by Newton's iteration
   public static int isqrt(int value) {
      // For value 10 the guess goes 5, then (5+2)/2 = 3, then (3+3)/2 = 3, which is not smaller,
      // so 3 is returned.
      if (value <= 0) {
         return 0;
      } else {
         // The start must be positive so that the division in the loop never divides by zero.
         int guess = (value + 1) / 2;

         while (true) {
            // Stops once the guess no longer falls, which leaves the exact floor root.
            int next = (guess + value / guess) >> 1;
            if (next >= guess) {
               return guess;
            }

            guess = next;
         }
      }
   }

   // Formats a number with '.' between groups of three digits
   public static String formatSeconds(long value) {
      // groups only bounds the loop, and the break ends it earlier. For 1234567, the pass with
      // part 567 gives ".567", part 234 gives ".234.567", and the leading 1 gives "1.234.567".
      // Zero-padding keeps every group three digits wide, so 1005 becomes "1.005".
      long groups = value / 1000L + 1L;
      String result = "";
      int i = 0;

      while (i < groups) {
         if (value >= 1000L) {
            long part = value % 1000L;
            if (part == 0L) {
               result = ".000" + result;
            } else if (part < 10L) {
               result = ".00" + part + result;
            } else if (part < 100L) {
               result = ".0" + part + result;
            } else {
               result = "." + part + result;
            }

            value /= 1000L;
            ++i;
            continue;
         }

         result = value + result;
         break;
      }

      return result;
   }

   public static boolean toBoolean(int value) {
      return value != 0;
   }

   /**
    * Opens the store without creating it, so a name never saved throws and the method returns
    * null.
    */
   public static final byte[] loadBytes(String recordName) {
      try {
         String id = recordName(recordName);
         RecordStore store = RecordStore.openRecordStore(id, false);
         byte[] record = store.getRecord(1);
         store.closeRecordStore();
         return record;
      } catch (Exception ex) {
         ex.toString();
         return null;
      }
   }

   public static int loadFirstByte(String name) {
      byte[] data = loadBytes(name);
      // Returns -1 when nothing is stored; because bytes are signed, stored values 128..255 come
      // back negative.
      return data == null ? -1 : data[0];
   }

   public static int randomRange(int start, int end) {
      // The end is exclusive and end must exceed start; otherwise Random.nextInt throws
      // IllegalArgumentException.
      return start + random.nextInt(end - start);
   }

   public static int random(int start, int end) {
      return randomRange(start, end);
   }

   public static boolean inRect(int px, int py, int x, int y, int width, int height) {
      return pointInRect(px, py, x, y, width, height);
   }

   public static Region scrollText(Region region, int limit) {
      return stepBounce(region, limit);
   }

   public static int convertAngle(int deg) {
      return normalizeAngle(deg);
   }

   public static int randomInt(int bound) {
      // nextInt() can be negative, so the result ranges from -(bound-1) to bound-1.
      return random.nextInt() % bound;
   }

   /**
    * For class game1.GameUtil, recordName("x") gives "game1_x"; a class outside any package falls
    * back to the "game" prefix.
    */
   public static String recordName(String suffix) {
      String className = GameUtil.class.getName();
      int lastDot = className.lastIndexOf('.');
      String packageName = lastDot > 0 ? className.substring(0, lastDot) : "game";
      return packageName + "_" + suffix;
   }

   public static void saveByte(String name, int value) {
      // Only the low 8 bits of value are stored.
      saveBytes(new byte[]{(byte)value}, name);
   }
}
