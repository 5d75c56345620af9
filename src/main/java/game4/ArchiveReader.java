package game4;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Image;

public final class ArchiveReader {
    private byte[] key;
    private byte[] data;
    private String[] entryNames;
    private int[] entryOffsets;
    private int[] entryLengths;
    /**
     * Read from one unsigned byte, so an archive holds at most 255 entries.
     */
    private int entryCount;
    /**
     * Cached key length, used as the modulus in xorDecode.
     */
    private int keyLength;

    public ArchiveReader(String name) {
        byte[] keyBytes = new byte[13]; // placeholder for the 13-byte XOR key
        key = keyBytes;
        InputStream stream = ResourceLoader.openStream(name);
        readIndex(new DataInputStream(stream));
        try { stream.close(); } catch (IOException e) { }
    }

    public ArchiveReader(byte[] archive) {
        byte[] keyBytes = new byte[13]; // placeholder for the 13-byte XOR key
        key = keyBytes;
        ByteArrayInputStream stream = new ByteArrayInputStream(archive);
        readIndex(new DataInputStream(stream));
        try { stream.close(); } catch (IOException e) { }
    }

    /**
     * The layout is an unsigned-byte entry count, then for each entry a byte name length, the
     * encoded name and an unsigned-short data length, then all entry data back to back. Offsets
     * are running sums: lengths 100 and 50 give offsets 0 and 100 and a 150-byte payload.
     */
    private void readIndex(DataInputStream stream) {
        keyLength = key.length;

        // An IOException stops reading and leaves the tables filled only as far as reading got.
        try {
            int count = stream.readUnsignedByte();
            entryCount = count;
            entryNames = new String[entryCount];
            entryOffsets = new int[entryCount];
            entryLengths = new int[entryCount];

            Object unused = null;
            int totalSize = 0;
            Object unused2 = null;
            int offset = 0;

            for (int index = 0; index < entryCount; index++) {
                byte[] nameBytes = new byte[stream.readByte()];
                stream.read(nameBytes);
                xorDecode(nameBytes);
                entryNames[index] = new String(nameBytes);
                entryOffsets[index] = offset;
                entryLengths[index] = stream.readUnsignedShort();
                int length = entryLengths[index];
                offset += length;
                totalSize += length;
            }

            byte[] payload = new byte[totalSize];
            data = payload;
            stream.readFully(payload);
            xorDecode(data);
            stream.close();
        } catch (IOException e) {
            // ignore
        }

        try { stream.close(); } catch (IOException e) { }
    }

    /**
     * The key index restarts at 0 on every call, so each name and the payload are decoded from
     * key[0] on; byte 14 of an array uses key[1] because 14 % 13 is 1.
     */
    private void xorDecode(byte[] bytes) {
        int length = bytes.length;
        for (int i = 0; i < length; i++) {
            bytes[i] ^= key[i % keyLength];
        }
    }

    /**
     * Linear search by exact name; createImage decodes only that entry's byte range. An unknown
     * name prints a message and returns null, so callers must handle null.
     */
    public final Image getFile(String name) {
        Object unused = null;
        for (int index = 0; index < entryCount; ++index) {
            if (entryNames[index].compareTo(name) == 0) {
                return Image.createImage(data, entryOffsets[index], entryLengths[index]);
            }
        }
        PrintStream out = System.out;
        StringBuffer buffer = new StringBuffer("[ae] File '");
        buffer.append(name);
        buffer.append("' not found!");
        out.println(buffer);
        return null;
    }
}
