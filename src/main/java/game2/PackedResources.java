/*
 * Loads a packed archive of named entries, from a resource path or a byte array, and serves its
 * images. The format is one unsigned byte of entry count, then for each entry a length byte, that
 * many XOR-encoded name bytes and an unsigned short size, then the data of all entries back to
 * back. The whole data block stays in memory after XOR decoding. getImage looks a name up and
 * creates an image from that entry's slice of the block.
 */
package game2;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Image;

public final class PackedResources {
    private int count;
    private String[] names;
    /**
     * offsets[i] is where entry i begins in data, equal to the sum of all earlier sizes.
     */
    private int[] offsets;
    private int[] sizes;
    private byte[] data;
    // XOR key for the entry names and data (placeholder value)
    private byte[] key = new byte[]{80, 76, 65, 67, 69, 72, 79, 76, 68, 69, 82};
    /**
     * Cached length of key, used as the modulus when cycling through the key bytes; set at the
     * start of readIndex.
     */
    private int keyLength;

    public PackedResources(String path) {
        InputStream inputStream = ResourceLoader.openStream(path);
        DataInputStream dataInputStream = new DataInputStream(inputStream);
        this.readIndex(dataInputStream);
        try {
            inputStream.close();
        }
        catch (IOException e) {
        }
    }

    public PackedResources(byte[] bytes) {
        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
        this.readIndex(dataInputStream);
        try {
            byteArrayInputStream.close();
        }
        catch (IOException e) {
        }
    }

    private void readIndex(DataInputStream dataInputStream) {
        this.keyLength = this.key.length;
        try {
            // An IOException anywhere in the index or data is ignored, and the fields keep
            // whatever was assigned before it.
            this.count = dataInputStream.readUnsignedByte();
            this.names = new String[this.count];
            this.offsets = new int[this.count];
            this.sizes = new int[this.count];
            int totalSize = 0;
            int offset = 0;
            for (int i = 0; i < this.count; ++i) {
                byte[] nameBytes = new byte[dataInputStream.readByte()];
                dataInputStream.read(nameBytes);
                this.xorDecode(nameBytes);
                this.names[i] = new String(nameBytes);
                // Entries are stored in index order, so offsets accumulate: sizes 100 and 250 give
                // offsets 0 and 100 and a 350-byte data block.
                this.offsets[i] = offset;
                this.sizes[i] = dataInputStream.readUnsignedShort();
                int size = this.sizes[i];
                offset += size;
                totalSize += size;
            }
            this.data = new byte[totalSize];
            dataInputStream.readFully(this.data);
            // Each name and the data block restart the key at its first byte, because xorDecode
            // cycles from index 0 of the array it gets.
            this.xorDecode(this.data);
            dataInputStream.close();
        }
        catch (IOException e) {
        }
        try {
            dataInputStream.close();
        }
        catch (IOException e) {
        }
    }

    private void xorDecode(byte[] bytes) {
        int length = bytes.length;
        for (int i = 0; i < length; ++i) {
            // Byte i is XORed with key byte i mod keyLength, so applying the same pass twice gives
            // back the input.
            bytes[i] = (byte)(bytes[i] ^ this.key[i % this.keyLength]);
        }
    }

    public final Image getImage(String name) {
        for (int i = 0; i < this.count; ++i) {
            // Names must match exactly; if names repeat, the first matching entry wins.
            if (this.names[i].compareTo(name) != 0) continue;
            return Image.createImage(this.data, this.offsets[i], this.sizes[i]);
        }
        PrintStream out = System.out;
        StringBuffer stringBuffer = new StringBuffer("[ae] File '");
        stringBuffer.append(name);
        stringBuffer.append("' not found!");
        out.println(stringBuffer);
        // A missing name prints a message and returns null, so callers must handle a null image.
        return null;
    }
}
