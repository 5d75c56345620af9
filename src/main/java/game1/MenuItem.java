/*
 * Row of the room list; the priority-only constructor builds a band header, which the screen marks
 * by level -1.
 */
package game1;

public final class MenuItem {
      public String text = "";
      public byte level;
      public byte icon;
      public byte priority;

      public MenuItem() {
      }

      public MenuItem(byte priority) {
         this.level = -1;
         this.icon = 0;
         this.priority = priority;
      }
   }
