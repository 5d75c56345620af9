/*
 * Checks options kept in the record store under target/test-rms-game4, SMS payment through
 * billing.SmsBilling, the captcha and gift-code exchanges through MessageDispatcher, text wrapping
 * and token replacement, Command's action names, and the settings screen Labels. The tests share
 * statics in Unit, GameUtil, TerrainMidlet and GameCanvas, and each test sets the statics it
 * relies on before acting.
 */
package game4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import assets.ResourcePaths;
import engine.HeadlessGdx;

import org.junit.BeforeClass;
import org.junit.Test;

/** Options kept in the record store, SMS payment through the billing stand-in, and texts. */
public class OptionsAndPaymentTest {

    @BeforeClass
    public static void setUp() {
        HeadlessGdx.start();
        ResourcePaths.rmsDir = "target/test-rms-game4";
    }

    @Test
    public void theOptionsSavedAreReadBackAtTheNextStart() {
        Unit.showAim = false;
        Unit.showHp = true;
        Unit.showTrail = false;
        // The flags are saved while false, true, false. The in-memory values are then changed, so
        // only load can bring the saved ones back.
        Unit.saveSettings();
        GameUtil.saveByte("speed", 9);
        // anglespeed is stored as 2, but the assert expects AngleSpeed to be 3 after load.
        GameUtil.saveByte("anglespeed", 2);
        Unit.showAim = true;
        Unit.showTrail = true;
        TerrainMidlet.Speed = 1;

        AppSettings.settings.load();

        assertFalse(Unit.showAim);
        assertTrue(Unit.showHp);
        assertFalse(Unit.showTrail);
        assertEquals(9, TerrainMidlet.Speed);
        assertEquals(3, TerrainMidlet.AngleSpeed);
    }

    @Test
    public void anSmsPaymentAnswersUnpaidUnlessATestSaysOtherwise() throws Exception {
        GameCanvas.toast = new Toast();
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
        out.writeBoolean(true);
        out.writeUTF("NAP 20000");
        out.writeUTF("8x85");
        new MessageDispatcher(GameMessageHandler.getInstance()).onMessage(new ByteStreamBuffer((byte) 121, bytes.toByteArray()));
        assertEquals("sms://8x85", billing.SmsBilling.lastNumber);

        final String[] ran = new String[1];
        Action paid = new Action() {
            public void run() {
                ran[0] = "paid";
            }
        };
        Action unpaid = new Action() {
            public void run() {
                ran[0] = "unpaid";
            }
        };
        TerrainMidlet.sendSms("NAP 10000", "sms://8x85", paid, unpaid);
        // Without the paid flag, sendSms runs the unpaid action.
        assertEquals("unpaid", ran[0]);
        assertEquals("sms://8x85", billing.SmsBilling.lastNumber);

        billing.SmsBilling.setPaidForTest(true);
        try {
            TerrainMidlet.sendSms("NAP 10000", "sms://8x85", paid, unpaid);
            assertEquals("paid", ran[0]);
        } finally {
            // Reset in finally, so a failed assert still leaves the default for later tests.
            billing.SmsBilling.setPaidForTest(false);
        }
    }

    @Test
    public void theServersCaptchaIsShownUntilTheAnswerPasses() throws Exception {
        engine.Assets.assetRoot = "./assets/res";
        GameCanvas.wdith = 240;
        GameCanvas.hieght = 320;
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
        byte[] png = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("assets/res/tick0.png"));
        // A tag, the image's length as an int, then the PNG bytes read from the assets.
        out.writeUTF("CAPTCHA_DATA");
        out.writeInt(png.length);
        out.write(png);
        MessageDispatcher dispatcher = new MessageDispatcher(GameMessageHandler.getInstance());
        dispatcher.onMessage(new ByteStreamBuffer((byte) 127, bytes.toByteArray()));
        assertTrue(GameCanvas.inputSystem == CaptchaManager.captchaDialog && CaptchaManager.getImage() != null);

        bytes.reset();
        // A passing VERIFY_RESULT clears both the input system and the captcha dialog.
        out.writeUTF("VERIFY_RESULT");
        out.writeBoolean(true);
        dispatcher.onMessage(new ByteStreamBuffer((byte) 127, bytes.toByteArray()));
        assertEquals(null, GameCanvas.inputSystem);
        assertEquals(null, CaptchaManager.captchaDialog);
    }

    @Test
    public void textIsWrappedAtSpacesAndLineBreaksAndTokensAreReplaced() {
        // At a width of 6 * 8 = 48, "một hai" fits on one line, "ba" wraps onto the next, and the
        // "\n" forces "bốn" onto a line of its own.
        String[] lines = TextRenderer.defaultFont.wrapText("một hai ba\nbốn", 6 * 8);
        assertEquals("[một hai, ba, bốn]", java.util.Arrays.toString(lines));
        // Every occurrence of the token is replaced, not only the first.
        assertEquals("http://x/?u=an&u=an", TextRenderer.replace("http://x/?u=@username&u=@username", "@username", "an"));
    }

    @Test
    public void aCommandRunsTheActionUnderAnyOfItsNames() {
        final int[] runs = new int[1];
        // Only execute is overridden, yet run and perform both reach it, so the count ends at 2.
        Action execute = new Action() {
            public void execute() {
                runs[0]++;
            }
        };
        new Command("OK", execute).action.run();
        new Command("OK", execute).action.perform();
        assertEquals(2, runs[0]);
    }

    @Test
    public void theEventsListOpensTheGiftCodeBoxAndSendsTheCodeTyped() throws Exception {
        GameCanvas.toast = new Toast();
        GameCanvas.fromInput = new TextInputPanel();
        final java.util.List<java.io.DataInputStream> sent = new java.util.ArrayList<java.io.DataInputStream>();
        final java.util.List<Byte> types = new java.util.ArrayList<Byte>();
        MessageSender.getInstance().setConnection(new Connection() {
            public void send(ByteStreamBuffer message) {
                types.add(message.type);
                sent.add(new java.io.DataInputStream(new java.io.ByteArrayInputStream(message.toByteArray())));
            }
        });
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
        // A leading byte 0, then two rows of three strings each.
        out.writeByte(0);
        for (String text : new String[] {"1", "Nhập giftcode", "napthe: giftcode", "2", "Quà", "nhanqua: noel"}) {
            out.writeUTF(text);
        }
        new MessageDispatcher(GameMessageHandler.getInstance()).onMessage(new ByteStreamBuffer((byte) 122, bytes.toByteArray()));
        assertTrue(GameCanvas.cScreen == EventListScreen.instance);

        EventListScreen.instance.selected = 0;
        EventListScreen.instance.onItemSelected();
        // The code row opens GameCanvas.fromInput as the input system.
        assertTrue(GameCanvas.inputSystem == GameCanvas.fromInput);
        GameCanvas.fromInput.itemList.setText("NOEL2026");
        GameCanvas.fromInput.centerCommand.action.run();
        java.io.DataInputStream in = sent.get(0);
        assertEquals(Byte.valueOf((byte) 77), types.get(0));
        // The first string is the text after the row's colon, with its leading space kept. The
        // typed code follows it.
        assertEquals(" giftcode", in.readUTF());
        assertEquals("NOEL2026", in.readUTF());
        // A gift row sends its code at once, less the colon and the space.
        EventListScreen.instance.selected = 1;
        EventListScreen.instance.onItemSelected();
        // The gift row's "nhanqua: noel" is sent as "noel".
        assertEquals("noel", sent.get(1).readUTF());
    }

    @Test
    public void theSettingsScreenSavesEachChangeAndANewScreenShowsTheKeptValues() throws Exception {
        GameUtil.saveByte("sound", 0);
        GameUtil.saveByte("vibrate", 0);
        GameUtil.saveByte("speed", 4);
        // A fresh array of 14 keys clears any presses left by earlier tests.
        GameCanvas.inputKey = new boolean[14];
        Labels screen = new Labels();
        screen.onShow();
        // Right on the sound row, then down to the frame speed row (row 2) and right twice.
        GameCanvas.inputKey[6] = true;
        screen.update();
        GameCanvas.inputKey[8] = true;
        screen.update();
        GameCanvas.inputKey[8] = true;
        screen.update();
        GameCanvas.inputKey[6] = true;
        screen.update();
        GameCanvas.inputKey[6] = true;
        screen.update();

        // One right press takes sound from 0 to 10, and two right presses take speed from 4 to 6,
        // which also updates TerrainMidlet.Speed.
        assertEquals(10, GameUtil.loadFirstByte("sound"));
        assertEquals(6, GameUtil.loadFirstByte("speed"));
        assertEquals(6, TerrainMidlet.Speed);
        Labels next = new Labels();
        next.onShow();
        // The shown values are private and read by reflection. The sound row shows 1 while the
        // store holds 10.
        java.lang.reflect.Field shown = Labels.class.getDeclaredField("settings");
        shown.setAccessible(true);
        int[] values = (int[]) shown.get(next);
        assertEquals(1, values[0]);
        assertEquals(0, values[1]);
        assertEquals(6, values[2]);
    }
}
