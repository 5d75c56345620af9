package game0;

public class LevelUpPrompt {
    public int target;
}
