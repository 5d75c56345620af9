/*
 * Plain data holder with public flags, an id and two text fields.
 */
package game;

public final class MessageItem {
   public boolean isNew;
   public boolean renamed;
   public int id;
   public boolean active;
   public String label;
   public String description;
}
