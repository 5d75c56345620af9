package game1;

/**
 * A mail item: id, title and text.
 */
public final class ListItem {
    public int id;
    public String title = "";
    public String content = "";
}
