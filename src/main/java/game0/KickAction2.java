package game0;

public class KickAction2 {
    public KickAction2(PlayerMenuAction a0) {
    }
}
