package game0;

public class Audio {
    public static int button;
}
