package game0;

public class GiftEntry {
    public int label;
    public String url;
    public int id;
}
