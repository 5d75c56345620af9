package game0;

/**
 * Names of the graphics levels the login options show.
 */
public class Labels {
    public static String[] graphicModes = Strings.graphicLevelNames();
}
