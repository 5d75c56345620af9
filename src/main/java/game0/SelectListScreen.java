package game0;

public class SelectListScreen {
    public boolean active;
    public int panelTop;
    public int panelHeight;
    public java.util.Vector entries;
    public int selected;
    public int scrollY;
}
