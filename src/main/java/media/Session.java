/*
 * Holds one Header, replaced each time setHeader is called.
 */
package media;

public class Session {
    private Header header;

    public void setHeader(Header h) {
        this.header = h;
    }
}
