package game0;

public class ImagePack {
    public ImagePack(String a0) {
    }
    public int load(String a0) {
        return 0;
    }
}
