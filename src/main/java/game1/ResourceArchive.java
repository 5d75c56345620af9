package game1;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
 * A pack of named images, as the sister versions of the game read it: a one-byte file count,
 * then per file a length-prefixed XOR-encoded name and a 16-bit size, then all file bodies back
 * to back, XOR-encoded with the same key from its start.
 */
public final class ResourceArchive {
    private static final byte[] KEY = "XOR_KEY_PLACEHOLDER".getBytes();
    private final Hashtable offsets = new Hashtable();
    private final Hashtable sizes = new Hashtable();
    private final Hashtable images = new Hashtable();
    private byte[] data = new byte[0];

    public ResourceArchive(String path) {
        try {
            InputStream in = ResourceLoader.openStream(path);
            if (in != null) {
                read(new DataInputStream(in));
                in.close();
            }
        } catch (IOException e) {
        }
    }

    public ResourceArchive(byte[] bytes) {
        try {
            read(new DataInputStream(new ByteArrayInputStream(bytes)));
        } catch (IOException e) {
        }
    }

    static void xor(byte[] bytes) {
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= KEY[i % KEY.length];
        }
    }

    private void read(DataInputStream in) throws IOException {
        int count = in.readUnsignedByte();
        String[] names = new String[count];
        int[] lengths = new int[count];
        int total = 0;
        for (int i = 0; i < count; i++) {
            byte[] name = new byte[in.readByte()];
            in.readFully(name);
            xor(name);
            names[i] = new String(name);
            lengths[i] = in.readUnsignedShort();
            total += lengths[i];
        }
        byte[] body = new byte[total];
        in.readFully(body);
        xor(body);
        int offset = 0;
        for (int i = 0; i < count; i++) {
            this.offsets.put(names[i], Integer.valueOf(offset));
            this.sizes.put(names[i], Integer.valueOf(lengths[i]));
            offset += lengths[i];
        }
        this.data = body;
    }

    public boolean contains(String name) {
        return this.offsets.containsKey(name);
    }

    /** The named image, or null when the pack has no such entry or it does not decode. */
    public Image getImage(String name) {
        Image image = (Image) this.images.get(name);
        if (image == null) {
            Integer offset = (Integer) this.offsets.get(name);
            if (offset == null) {
                return null;
            }
            try {
                image = Image.createImage(this.data, offset.intValue(), ((Integer) this.sizes.get(name)).intValue());
                this.images.put(name, image);
            } catch (Exception e) {
                return null;
            }
        }
        return image;
    }
}
