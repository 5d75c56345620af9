package game0;

public class ChatLine {
    public int show(int a0, int a1, int a2, String a3) {
        return 0;
    }
}
