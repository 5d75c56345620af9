package game1;

/**
 * One quest. The server fills id, level, name, reward, require, have and completed; the quest
 * list draws title, label, count, maxCount and enabled, which sync() copies from them.
 */
public final class DataRecord {
    public int id;
    public int level;
    public String name = "";
    public String reward = "";
    public int require;
    public int have;
    public boolean completed;

    public String title = "";
    public String label = "";
    public int count = 1;
    public int maxCount;
    public boolean enabled;

    public void sync() {
        this.title = this.name;
        this.label = this.reward;
        this.count = Math.max(1, this.require);
        this.maxCount = Math.min(this.have, this.count);
        this.enabled = this.completed;
    }
}
