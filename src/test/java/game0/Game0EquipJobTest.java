package game0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/** game0's equipment screen: the catalogue download, the login's worn parts and the owned equipment (101). */
public class Game0EquipJobTest {
    static final java.util.List<PacketBuffer> sent = new java.util.ArrayList<>();

    @BeforeClass
    public static void setUp() throws Exception {
        Game0Setup.start();
        PacketSender.getInstance().setConnection(sent::add);
        Director.loadLabels(0);
        Director.instance = new Director();
        // step 4: the equipment catalogue of character 0, parts 0..2, templates 1 and 2
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(bytes);
        d.writeByte(1);
        d.writeByte(0);
        d.writeShort(100);
        d.writeByte(3);
        for (int part = 0; part < 3; part++) {
            d.writeByte(part);
            d.writeByte(2);
            for (int t = 1; t <= 2; t++) {
                d.writeShort(t);
                if (part == 0) {
                    d.writeByte(0);
                }
                d.writeShort(t);
                d.writeByte(0);
                d.write(new byte[6 * 8]);
                d.write(new byte[] {(byte) (5 * t), 0, (byte) (2 * t), 0, 0, 0, (byte) t, 0, 0, 0});
            }
        }
        d.writeShort(0);
        ByteArrayOutputStream msg = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(msg);
        out.writeByte(4);
        out.writeByte(GameCanvas.equipVersion + 1);
        out.writeInt(bytes.size());
        out.write(bytes.toByteArray());
        MessageHandler.instance.onPacket(new PacketBuffer((byte) 90, msg.toByteArray()));
    }

    private static void item(DataOutputStream out, int id, int part, int template, String name, int days) throws Exception {
        out.writeInt(id);
        out.writeByte(0);
        out.writeByte(part);
        out.writeShort(template);
        out.writeUTF(name);
        out.writeByte(10);
        for (int i = 0; i < 10; i++) {
            out.writeLong(i == 0 ? 5 * template : i == 2 ? 2 * template : 0);
        }
        out.writeByte(days);
        out.writeByte(1);
        out.writeByte(0);
        out.writeByte(0);
        out.writeByte(0);
    }

    @Test
    public void theOwnedEquipmentOpensTheScreenWhereAPartIsWornAndSaved() throws Exception {
        PlayerInfo me = TerrainMidlet.myInfo;
        me.parts[0][0] = 1;
        me.parts[0][1] = 1;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(3);
        item(out, 1001, 0, 1, "Mũ sắt", 30);
        item(out, 1002, 0, 2, "Mũ vàng", 30);
        item(out, 1004, 1, 2, "Áo giáp", 0);
        out.writeInt(1001);
        out.writeInt(-1);
        out.writeInt(-1);
        out.writeInt(-1);
        out.writeInt(-1);
        MessageHandler.instance.onPacket(new PacketBuffer((byte) 101, bytes.toByteArray()));
        EquipScreen2 screen = EquipScreen2.instance;
        assertSame(screen, GameCanvas.cScreen);
        assertEquals(3, screen.displayedItems.size());
        assertEquals(1001, me.equipSet.parts[0].id);
    }
}
