package game4;

public class LevelEntry {
}
