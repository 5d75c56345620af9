/*
 * Row data for ListScreen; the byte constructor builds the divider row for a group, marked by kind
 * -1 and state 0.
 */
package game2;

public final class MenuItem {

    public byte kind;

    public byte state;

    public byte groupId;

    public String label = "";

    public MenuItem() {

    }

    public MenuItem(final byte groupId) {
        kind = -1;
        state = 0;
        this.groupId = groupId;
    }
}
