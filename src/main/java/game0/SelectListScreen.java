/*
 * Plain state for a scrolling list panel: visibility, panel bounds, entries, selection and scroll.
 */
package game0;

public class SelectListScreen {
    public boolean active;
    public int panelTop;
    public int panelHeight;
    public java.util.Vector entries = new java.util.Vector();
    public int selected;
    public int scrollY;
}
