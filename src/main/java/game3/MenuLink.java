package game3;

/**
 * A row of the gift/links list: its caption, the id sent when chosen and the address it opens.
 */
final class MenuLink {
    public String caption = "";
    public String id = "";
    public String target = "";
}
