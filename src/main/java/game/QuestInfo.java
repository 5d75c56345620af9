/*
 * A mutable record of public fields describing one quest entry.
 */
package game;

public final class QuestInfo {
   public String name;
   public int price;
   public int amount;
   public int level;
   public String label;
   public boolean enabled;
   public int id;
}
