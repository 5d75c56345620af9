/*
 * Holds a group type with its base value, count and item vector.
 */
package game;

import java.util.Vector;

public final class GlassGroup {
   public int baseValue;
   public byte type;
   public Vector items;
   public short count;

   public GlassGroup(byte type) {
      this.type = type;
   }
}
