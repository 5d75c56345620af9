package game2;

/**
 * One room of the room list: its title, detail line and whether it can be joined.
 */
public final class ListItem {
   public int id;
   public String title = "";
   public String detail = "";
   public boolean enabled;
}
