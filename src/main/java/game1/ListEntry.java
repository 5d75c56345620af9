package game1;

/**
 * A row of the top-up list: code, label and url.
 */
public final class ListEntry {
    public String code = "";
    public String label = "";
    public String url = "";

    public ListEntry() {
    }

    public ListEntry(WebLink link) {
        this.code = link.id;
        this.label = link.content;
        this.url = link.url;
    }
}
