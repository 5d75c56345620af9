/*
 * Plain data holder for one shop row: title, detail text, enabled flag and index.
 */
package game2;

public final class ShopEntry {
    public String title;
    public String detail;
    public boolean enabled;
    public int index;

    public ShopEntry() {
        super();
    }
}
