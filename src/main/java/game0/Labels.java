package game0;

public class Labels {
    public static int[] graphicModes;
}
