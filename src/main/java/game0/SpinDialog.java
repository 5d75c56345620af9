package game0;

public class SpinDialog {
    public int panel;
    public int mode;
    public SpinDialog(SpinMenuAction a0, byte a1) {
    }
}
