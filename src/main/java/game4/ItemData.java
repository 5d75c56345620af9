package game4;

/**
 * The stats array must have at least five elements, read in this order: hp, attack, defense,
 * speed, level.
 */
public final class ItemData {
   public byte[] data;
   public byte type;
   public short hp;
   public short attack;
   public short defense;
   public short speed;
   public short level;

   public ItemData(byte[] data, byte type, short[] stats) {
      this.data = data;
      this.type = type;
      this.hp = stats[0];
      this.attack = stats[1];
      this.defense = stats[2];
      this.speed = stats[3];
      this.level = stats[4];
   }
}
