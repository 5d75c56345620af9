package game3;

/**
 * One quest: what it asks, how far the player got and whether its reward was taken.
 */
final class MissionItem {
    public int typeId;
    public String title = "";
    public String description = "";
    public int progress;
    public int target;
    public boolean done;
}
