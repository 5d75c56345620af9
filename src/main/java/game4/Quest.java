/*
 * Plain data holder for a quest: name, description, id, progress toward target, reward and a done
 * flag.
 */
package game4;

public final class Quest {
   public String name;
   public int target;
   public int progress;
   public int reward;
   public int id;
   public String description;
   public boolean done;
}
