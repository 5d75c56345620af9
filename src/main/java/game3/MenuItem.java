package game3;

/**
  * Single item in a ListMenu.
  * Carries the display text, a group, a priority
  * used for ordering within the group, and UI state flags.
  */
public final class MenuItem {

   public byte priority;
   public String text;
   public byte group;
   public byte flags;

    
    /**
     * Default constructor. Text is initialized to empty string.
     */
   public MenuItem() {
      this.text = "";
   }

    
    /**
     * Creates a group header item with default flags.
     *
     * @param type item group
     */
   public MenuItem( byte type ) {
      this.text = "";
      this.priority = -1;
      this.flags = 0;
      this.group = type;
   }
}
