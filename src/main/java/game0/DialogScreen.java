package game0;

public class DialogScreen extends CommandBar {
    public void show(String a0, Object a1, MenuItem2 a2, Object a3) {
    }
}
