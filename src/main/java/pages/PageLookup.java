/*
 * Resolves a URL to a page; findPage returns null for any input.
 */
package pages;

public class PageLookup {
    public Page findPage(String url) {
        return null;
    }
}
