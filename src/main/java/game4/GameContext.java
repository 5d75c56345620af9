package game4;

public class GameContext {
}
