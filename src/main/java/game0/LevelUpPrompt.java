/*
 * Carries a single PlayerInfo in target and has no logic of its own.
 */
package game0;

public class LevelUpPrompt {
    public PlayerInfo target;
}
