package game0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

/** game0's jobs mended after use from the program's start: upgrade screen, lists the reader hands on. */
public class Game0MendedJobsTest {
    private static final Vector<PacketBuffer> sent = new Vector<>();

    @BeforeClass
    public static void setUp() {
        Game0Setup.start();
        PacketSender.getInstance().setConnection(sent::addElement);
    }

    @Test
    public void theCharactersTablesBuildTheUpgradeScreenThatOpensFromTheMenu() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeByte(0);                          // no bullet values
        out.writeByte(1);
        out.writeShort(10);                        // one angle limit
        for (int t = 0; t < 2; t++) {              // two stat rows of 10 characters
            out.writeByte(10);
            out.write(new byte[10]);
        }
        MessageHandler.instance.onPacket(new PacketBuffer((byte) 64, bytes.toByteArray()));
        Director.loadLabels(0);
        Director menu = new Director();
        HudPanel.glassList = new Vector();         // the equipment catalogue (step 4), empty
        UpgradeScreen.instance.enter(menu);
        assertSame(UpgradeScreen.instance, GameCanvas.cScreen);
    }
}
