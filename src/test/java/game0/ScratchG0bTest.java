package game0;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import org.junit.Test;

public class ScratchG0bTest {
    static byte[] shot(int type, int paths) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(0); out.writeByte(0); out.writeByte(0); out.writeByte(type);
        out.writeShort(160); out.writeShort(288); out.writeShort(45);
        if (type == 14) out.writeShort(0);
        out.writeByte(1); out.writeByte(paths);
        for (int p = 0; p < paths; p++) {
            out.writeShort(11);
            out.writeShort(p == 0 ? 160 : 300 + p * 20); out.writeShort(p == 0 ? 288 : 100);
            for (int i = 1; i <= 10; i++) { out.writeByte(p == 0 ? 40 : 0); out.writeByte(p == 0 ? (i < 5 ? -5 : 5) : 20); }
        }
        out.writeByte(0);
        return bytes.toByteArray();
    }
    @Test
    public void run() throws Exception {
        Game0BattleJobTest.setUp();
        byte[] png = java.util.HexFormat.of().parseHex(Game0BattleJobTest.GROUND);
        Backdrop.topLayer = Backdrop.bottomLayer = Gunner.unitImages[0] = javax.microedition.lcdui.Image.createImage(png, 0, png.length);
        Game0BattleJobTest.receive(92, new byte[] {0, 0});
        Game0BattleJobTest.receive(-6, new byte[] {3});
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        DataOutputStream p = new DataOutputStream(picture);
        p.writeByte(2); p.writeLong(1); p.writeShort(png.length); p.write(png);
        Game0BattleJobTest.receive(126, picture.toByteArray());
        Game0BattleJobTest.receive(20, Game0BattleJobTest.start());
        Game0BattleJobTest.receive(24, new byte[] {0});
        Game0BattleJobTest.ticks(80);
        int[][] kinds = {{4, 2}, {14, 2}, {16, 7}, {23, 8}, {28, 14}, {13, 1}};
        for (int[] k : kinds) {
            Game0BattleJobTest.sent.clear();
            final int[] kk = k;
            Thread reader = new Thread(() -> { try { Game0BattleJobTest.receive(84, shot(kk[0], kk[1])); } catch (Exception e) { e.printStackTrace(); } });
            reader.start();
            int i = 0;
            for (; i < 600 && reader.isAlive(); i++) { Game0BattleJobTest.ticks(1); Thread.sleep(2); }
            System.out.println("KIND " + k[0] + " ticks " + i + " sent " + (Game0BattleJobTest.sent.isEmpty() ? "-" : "" + Game0BattleJobTest.sent.lastElement().type) + " alive " + reader.isAlive());
        }
    }
}
