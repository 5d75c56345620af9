package game;

import java.util.Vector;

public final class MenuEntry2 {
   public int baseValue;
   public byte type;
   public Vector items;
   public short count;

   /**
    * Items and count are left unset until filled by the caller.
    */
   public MenuEntry2(byte type) {
      this.type = type;
   }
}
