package game2;

/**
 * One quest, mission or achievement of the quest list: its progress towards the goal and whether
 * its reward can be claimed.
 */
public final class Quest {
    public int id;
    public String title = "";
    public String description = "";
    public int progress;
    public int goal = 1;
    public boolean finished;
}
