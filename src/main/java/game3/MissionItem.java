package game3;

/** Members that game3's callers use (written from the callers; bodies still to be done: game3 is not yet compiling). */
class MissionItem {
    public String description;
    public boolean done;
    public int progress;
    public int target;
    public String title;
    public int typeId;
}
