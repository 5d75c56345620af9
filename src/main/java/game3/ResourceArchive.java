/*
 * Loads a packed resource file into memory and serves its entries as images. The index holds an
 * unsigned byte count, then for each entry a length-prefixed name and an unsigned 16-bit size; the
 * bytes of all entries follow in one block. Names and data are XOR-decoded with a repeating key,
 * and lookups scan the names in order.
 */
package game3;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class ResourceArchive {

    // Cấu trúc
    private int count;
    private String[] names;
    private byte[] data;
    /**
     * Start of each entry inside data; entries lie end to end in index order.
     */
    private int[] offsets;
    private int[] sizes;

    // Giải mã
    private byte[] key = new byte[]{75, 69, 89, 95, 80, 76, 65, 67, 69, 72, 79, 76, 68};
    /**
     * Key length used to wrap the key position while decoding.
     */
    private int keyLength;

    public ResourceArchive(String fileName) {
        InputStream in = ResourceLoader.openResource(fileName);
        DataInputStream dis = new DataInputStream(in);
        readIndex(dis);
        try {
            in.close();
        } catch (IOException e) {
        }

    }

    public ResourceArchive(byte[] data) {
        ByteArrayInputStream bais = new ByteArrayInputStream(data);
        DataInputStream dis = new DataInputStream(bais);
        readIndex(dis);
        try {
            bais.close();
        } catch (IOException e) {
        }
    }

    private void readIndex(DataInputStream dis) {
        this.keyLength = this.key.length;

        try {
            // A single unsigned byte limits an archive to 255 entries.
            this.count = dis.readUnsignedByte();
            this.names = new String[this.count];
            this.offsets = new int[this.count];
            this.sizes = new int[this.count];
            byte[] nameBytes = null;
            int offset = 0;
            int totalBytes = 0;


            for (int i = 0; i < this.count; ++i) {
                nameBytes = new byte[dis.readByte()];
                dis.read(nameBytes);
                xorDecode(nameBytes);
                this.names[i] = new String(nameBytes);
                // Offsets are running sums of the sizes: entries of 10 and 20 bytes get offsets 0
                // and 10, and data holds 30 bytes.
                this.offsets[i] = offset;
                this.sizes[i] = dis.readUnsignedShort();
                offset += this.sizes[i];
                totalBytes += this.sizes[i];
            }

            this.data = new byte[totalBytes];
            // readFully needs exactly totalBytes after the index, so the block must be at least
            // the sum of the sizes.
            dis.readFully(this.data);
            xorDecode(this.data);
            dis.close();
        } catch (IOException e) {
        }
        try {
            dis.close();
        } catch (IOException e) {
        }

    }

    private void xorDecode(byte[] data) {
        int length = data.length;

        for (int i = 0; i < length; ++i) {
            // The key position restarts at 0 for each buffer, so each name and the data block are
            // decoded from the start of the key.
            data[i] = (byte) (data[i] ^ this.key[i % this.keyLength]);
        }
    }

    public final Image load(String fileName) {
        return getFile(fileName);
    }

    /**
     * Returns the first entry whose name matches fileName exactly, decoded from its slice of data.
     * An unknown name prints a message and returns null.
     */
    public final Image getFile(String fileName) {
        Image image = null;

        for (int i = 0; i < this.count; i++) {
            if (this.names[i].compareTo(fileName) == 0) {
                image = Image.createImage(data, offsets[i], sizes[i]);
                return image;
            }
        }
        System.out.println("[ae] File '" + fileName + "' not found!");

        return null;
    }
}
