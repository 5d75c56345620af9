package game0;

public class BackAction2 {
    public BackAction2(ResetMenuCommand a0) {
    }
}
