package game;

/**
 * Element stored in {@link SelectionListScreen#menuItems}. Represents either
 * a group-header row or an item row.
 *
 * <ul>
 *   <li>Header rows: {@code depth == -1}, {@code flag == 0}, {@code category}
 *       is the group byte.</li>
 *   <li>Item rows: {@code depth} is the number shown after the points label,
 *       {@code flag} selects the icon drawn at the right edge, {@code text} is
 *       the optional label override.</li>
 * </ul>
 */
public final class MenuEntry {
   /**
    * Number shown after the points label when no text is set. Set to
    * {@code -1} for group-header rows.
    */
   public byte depth;

   /**
    * Index of the icon drawn at the right edge of an item row; only
    * {@code 0} to {@code 2} are drawn. For header rows always {@code 0}.
    */
   public byte flag;

   /**
    * Group category byte. Used as the sort key in
    * {@link SelectionListScreen#setItems(java.util.Vector)}; for header rows,
    * used as the index into {@code SelectionListScreen.labels}.
    */
   public String text = "";

   /**
    * Default constructor — creates an empty item row with
    * {@code depth=0, flag=0,
    * category=0}.
    */
   public MenuEntry() {
   }

   /**
    * Creates a group-header row with {@code depth=-1, flag=0} and the specified category index.
    *
    * @param groupByte group index into {@code SelectionListScreen.labels}
    */
   public MenuEntry(byte groupByte) {
      this.depth = -1;
      this.flag = 0;
      this.category = groupByte;
   }

   /**
    * Group category byte. Used as the sort key in
    * {@link SelectionListScreen#setItems(java.util.Vector)}; for header rows,
    * used as the index into {@code SelectionListScreen.labels}.
    */
   public byte category;

}
