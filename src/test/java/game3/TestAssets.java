/*
 * Prepares, once per JVM, a copy of assets/res under ROOT in which two archives are regenerated to
 * hold solid-colour 48 x 48 PNGs, then points engine.Assets at the copy and loads it. archive
 * writes each archive's index and masks names and data with mask; png builds a minimal PNG whose
 * chunks are framed by chunk. Every call of start also sets the headless platform, the record
 * store directory and a 240 x 320 screen. The ready flag, read under synchronized, keeps the
 * copying and loading to the first call.
 */
package game3;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import assets.ResourcePaths;
import engine.HeadlessGdx;

/**
 * Test helper: a private copy of assets/res in which gui/guinew and item/item are game3 archives
 * (count, then per entry its XOR-masked name and size, then the masked data) of one-colour PNGs.
 */
final class TestAssets {
    /**
     * XOR key applied cyclically. Masking twice with the same key gives back the original bytes,
     * so a reader can unmask with it.
     */
    private static final byte[] KEY = "KEY_PLACEHOLD".getBytes();
    static final String ROOT = "target/test-assets-game3";
    private static boolean ready;

    static synchronized void start() throws IOException {
        HeadlessGdx.start();
        ResourcePaths.rmsDir = "target/test-rms-game3";
        if (!ready) {
            Path from = Path.of("assets/res");
            Path to = Path.of(ROOT);
            try (Stream<Path> files = Files.walk(from)) {
                for (Path p : (Iterable<Path>) files::iterator) {
                    // Files.walk lists a directory before its contents, so each target directory
                    // exists before any file is copied into it.
                    Path target = to.resolve(from.relativize(p).toString());
                    if (Files.isDirectory(p)) {
                        Files.createDirectories(target);
                    } else {
                        Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
            // Written after the copy so that the generated archives replace the copied ones.
            archive(ROOT + "/gui/guinew", "on.png off.png r2.png arrowup.png tile1.png msg0.png msg1.png fighter.png mode.png lock2.png lock.png hongTam.png item.png logoGame.png quanham.png menubg.png stat.png trs.png icon.png angle.png bar.png chat.png transparent.png logo_2.png arrowMenu.png");
            archive(ROOT + "/item/item", "13Missile.png bigMissile.png bomb.png boomerang-big.png cannon.png chatlong.png chuoi2.png chuotBull.png dan.png daodat.png daodat2.png gaBull2.png grenade.png gunIcon.png khoang.png laser.png rocket2.png saobang.png specialbullet.png thienthach.png trung2.png trungvang.png web.png");
            engine.Assets.assetRoot = "./" + ROOT;
            engine.Assets.getInstance().load();
            ready = true;
        }
        // Outside the ready check, so each call restores the screen size even if another test
        // changed it.
        GameCanvas.wdith = 240;
        GameCanvas.hieght = 320;
        GameCanvas.hw = 120;
        GameCanvas.centerY = 160;
    }

    /**
     * Layout: a single count byte (25 and 23 entries here), then per entry a name-length byte, the
     * masked name and a short PNG size, then all PNGs back to back as one masked block. Each name
     * and the data block start masking at key position 0. Entry i gets the opaque colour i *
     * 0x3A5F17 kept to 24 bits, so entry 1 is 0xFF3A5F17 and neighbouring entries differ.
     */
    private static void archive(String path, String names) throws IOException {
        String[] entries = names.split(" ");
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        ByteArrayOutputStream index = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(index);
        out.writeByte(entries.length);
        for (int i = 0; i < entries.length; i++) {
            byte[] png = png(48, 48, 0xFF000000 | (i * 0x3A5F17 & 0xFFFFFF));
            out.writeByte(entries[i].length());
            out.write(mask(entries[i].getBytes()));
            out.writeShort(png.length);
            data.write(png);
        }
        out.write(mask(data.toByteArray()));
        new File(path).getParentFile().mkdirs();
        // The index stream already ends with the masked data, so it forms the whole file.
        try (FileOutputStream file = new FileOutputStream(path)) {
            file.write(index.toByteArray());
        }
    }

    private static byte[] mask(byte[] bytes) {
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] ^= KEY[i % KEY.length];
        }
        return bytes;
    }

    /**
     * Each row is a filter byte 0 followed by RGBA pixels. write keeps the low 8 bits, so argb >>
     * 16, argb >> 8 and argb give red, green and blue, and argb >>> 24 gives alpha. A 48 x 48
     * image is 48 * (1 + 192) = 9264 raw bytes, so one deflate call fits within the 65536-byte
     * buffer.
     */
    static byte[] png(int width, int height, int argb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < height; y++) {
            raw.write(0);
            for (int x = 0; x < width; x++) {
                raw.write(argb >> 16);
                raw.write(argb >> 8);
                raw.write(argb);
                raw.write(argb >>> 24);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buffer = new byte[65536];
        int size = deflater.deflate(buffer);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(width);
        h.writeInt(height);
        // Bit depth 8, colour type 6 (RGBA), then compression, filter and interlace method all 0.
        h.write(new byte[] {8, 6, 0, 0, 0});
        chunk(out, "IHDR", header.toByteArray());
        byte[] idat = new byte[size];
        System.arraycopy(buffer, 0, idat, 0, size);
        chunk(out, "IDAT", idat);
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    /**
     * Each chunk is length, type, data, then a CRC-32 over type and data. The cast keeps the CRC's
     * low 32 bits for writeInt.
     */
    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        out.writeInt(data.length);
        out.write(type.getBytes());
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(type.getBytes());
        crc.update(data);
        out.writeInt((int) crc.getValue());
    }
}
