/*
 * Holds the state of one playback: ready and done flags, a position, a decoder and a listener
 * list. finish sets done only after markReady has run, so the order of those calls matters.
 */
package media;

import java.util.Vector;

public class Player {
    private boolean ready = false;
    private boolean done = false;
    private long position = 0;
    private Vector listeners = new Vector();
    private Decoder decoder;

    public void addListener(Listener l) {
        // Listeners equal to one already present are skipped, so adding one twice leaves a single
        // entry.
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public Session createSession() {
        return new Session();
    }

    public void markReady() {
        this.ready = true;
    }

    public void setPosition(long pos) {
        this.position = pos;
    }

    public void setDecoder(Decoder d) {
        this.decoder = d;
    }

    public void finish() {
        if (ready) {
            done = true;
        }
    }
}
