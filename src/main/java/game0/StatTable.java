package game0;

public class StatTable {
    public static int[] bytesBuffer;
}
