package game4;

/** An entry of the gift and event list: its name, its action (a link or a code) and its code. */
public class ItemRow {
    public String name = "";
    public String action = "";
    public String code = "";
}
