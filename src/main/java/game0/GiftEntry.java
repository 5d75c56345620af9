/*
 * Plain holder for one gift's label, url and id strings.
 */
package game0;

public class GiftEntry {
    public String label;
    public String url;
    public String id;
}
