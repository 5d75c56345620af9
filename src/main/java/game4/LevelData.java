package game4;

public class LevelData {
}
