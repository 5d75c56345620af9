package pages;

/**
 * A page that PageLookup finds by URL.
 */
public class Page {
}
