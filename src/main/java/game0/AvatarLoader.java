package game0;

public class AvatarLoader {
    public static void getInstance() {
    }
}
