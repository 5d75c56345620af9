/*
 * Hands out a new Header on each call and sets a closed flag once close runs.
 */
package media;

public class Channel {
    private boolean closed = false;

    public Header createHeader() {
        return new Header();
    }

    public void close() {
        this.closed = true;
    }
}
