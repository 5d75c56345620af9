package game0;

/**
 * One message of the inbox: its sender's id and name, its text, and whether it was answered.
 */
public final class InboxEntry {
    public String name;
    public String description;
    public int senderId;
    public boolean replied;

    public InboxEntry() {
        super();
    }
}
