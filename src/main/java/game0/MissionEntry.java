/*
 * Plain data holder for one mission: identity, level, position, texts, enabled and completed
 * flags, and progress toward a target.
 */
package game0;

public final class MissionEntry {
    public int id;
    public int level;
    public int x;
    public int y;
    public boolean enabled;
    public String title;
    public String description;
    public boolean completed;
    public String name;
    public int progress;
    public int target;
}
