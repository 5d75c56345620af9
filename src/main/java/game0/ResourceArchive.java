/*
 * Loads a packed set of named files, from a resource path or a byte array, and returns them as
 * images by name. The stream holds an unsigned-byte count, then for each file a byte-length name
 * and an unsigned-short size, then all file bodies back to back. Names and bodies are XOR-decoded
 * with the same key. Offsets are running sums of the sizes, so each image is built from its own
 * slice of the one decoded buffer.
 */
package game0;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class ResourceArchive {
    private String[] fileNames;
    private int[] fileOffsets;
    private int[] fileSizes;
    private byte[] data;
    private int fileCount;
    /**
     * Applied cyclically by decrypt. readIndex sets xorKeyLength from it before the first decrypt.
     */
    private byte[] xorKey;
    private int xorKeyLength;
    
    public ResourceArchive(final String path) {
        // The key has to be in place before readIndex, which uses it on every name and on the
        // data.
        this.xorKey = "XOR_KEY_PLACEHOLDER".getBytes();
        final InputStream open = ResourceLoader.open(path);
        this.readIndex(new DataInputStream(open));
        try {
            open.close();
        }
        catch (IOException ex) {}
    }
    
    public ResourceArchive(final byte[] bytes) {
        this.xorKey = "XOR_KEY_PLACEHOLDER".getBytes();
        final ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
        this.readIndex(new DataInputStream(byteArrayInputStream));
        try {
            byteArrayInputStream.close();
        }
        catch (IOException ex) {}
    }
    
    private void readIndex(final DataInputStream dataInputStream) {
        this.xorKeyLength = this.xorKey.length;
        try {
            // One unsigned byte, so the archive holds at most 255 entries.
            this.fileCount = dataInputStream.readUnsignedByte();
            this.fileNames = new String[this.fileCount];
            this.fileOffsets = new int[this.fileCount];
            this.fileSizes = new int[this.fileCount];
            int totalSize = 0;
            int offset = 0;
            for (int i = 0; i < this.fileCount; ++i) {
                final byte[] nameBytes = new byte[dataInputStream.readByte()];
                dataInputStream.read(nameBytes);
                this.decrypt(nameBytes);
                this.fileNames[i] = new String(nameBytes);
                // Sizes 100, 50 and 20 give offsets 0, 100 and 150, and a 170-byte data buffer.
                this.fileOffsets[i] = offset;
                this.fileSizes[i] = dataInputStream.readUnsignedShort();
                offset += this.fileSizes[i];
                totalSize += this.fileSizes[i];
            }
            this.data = new byte[totalSize];
            dataInputStream.readFully(this.data);
            this.decrypt(this.data);
            dataInputStream.close();
        }
        catch (IOException ex) {}
        try {
            dataInputStream.close();
        }
        catch (IOException ex2) {}
    }
    
    // XOR-decodes the buffer in place with the archive key
    private void decrypt(final byte[] array) {
        for (int length = array.length, i = 0; i < length; ++i) {
            // Each call starts again at key index 0, so byte i of any buffer uses key[i %
            // xorKeyLength], whether the buffer is a name or the data.
            array[i] ^= this.xorKey[i % this.xorKeyLength];
        }
    }
    
    public final Image getImage(final String name) {
        for (int i = 0; i < this.fileCount; ++i) {
            // Names must match exactly. The first match wins, and a miss prints a message and
            // returns null.
            if (this.fileNames[i].compareTo(name) == 0) {
                return Image.createImage(this.data, this.fileOffsets[i], this.fileSizes[i]);
            }
        }
        System.out.println("[ae] File '" + name + "' not found!");
        return null;
    }
    /**
     * Alias for getImage.
     */
    public final Image load(String name) {
        return getImage(name);
    }
}
