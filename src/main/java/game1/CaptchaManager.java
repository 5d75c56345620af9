package game1;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * The captcha the server can ask for (command 127): "CAPTCHA_DATA" brings the picture, shown
 * above the answer box; the answer goes back as "SUBMIT"; "VERIFY_RESULT" closes the box when it
 * was right and asks for a new picture when it was not.
 */
public final class CaptchaManager {
    public static final byte COMMAND = 127;
    private static Image captchaImage;
    public static boolean verified;

    private CaptchaManager() {
    }

    public static Image getCaptchaImage() {
        return captchaImage;
    }

    public static void read(DataInputStream in) throws IOException {
        String action = in.readUTF();
        if (action.equals("CAPTCHA_DATA")) {
            byte[] bytes = new byte[in.readInt()];
            in.readFully(bytes);
            captchaImage = Image.createImage(bytes, 0, bytes.length);
            GameCanvas.fromInput.show("Nhập đáp án captcha:", new SubmitStep(), new CancelStep(), 1);
            GameCanvas.inputSystem = GameCanvas.fromInput;
        } else if (action.equals("VERIFY_RESULT")) {
            verified = in.readBoolean();
            if (verified) {
                captchaImage = null;
                GameCanvas.clean();
            } else {
                send("REQUEST", null);
            }
        }
    }

    static void send(String action, String answer) {
        PacketStream packet = new PacketStream(COMMAND);
        try {
            packet.output().writeUTF(action);
            if (answer != null) {
                packet.output().writeUTF(answer);
            }
        } catch (IOException e) {
        }
        ServerConnection.getInstance().send(packet);
    }

    static final class SubmitStep implements Action {
        @Override
        public void run() {
            String answer = GameCanvas.fromInput.textField.getText();
            GameCanvas.clean();
            send("SUBMIT", answer);
        }
    }

    static final class CancelStep implements Action {
        @Override
        public void run() {
            captchaImage = null;
            GameCanvas.clean();
        }
    }
}
