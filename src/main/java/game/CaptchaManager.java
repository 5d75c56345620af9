/*
 * Runs the captcha exchange over packet type 127. requestCaptcha sends REQUEST, and the server
 * answers through handlePacket with CAPTCHA_DATA, whose length-prefixed image bytes are decoded
 * and shown in a text-entry dialog. SUBMIT then carries the typed answer back, and a later
 * VERIFY_RESULT either closes the dialog or, on failure, closes it and requests a fresh captcha.
 * The static dialog field is shared with the submit and cancel callbacks, and
 * GameCanvas.inputSystem points at that dialog only while it is open.
 */
package game;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public class CaptchaManager {
    /**
     * Last decoded captcha picture; it is kept after the dialog closes and is replaced only when a
     * later CAPTCHA_DATA decodes successfully.
     */
    private static Image captchaImage;
    /**
     * Holds the value of the latest VERIFY_RESULT packet, and is false before any arrives.
     */
    private static boolean verified = false;
    /**
     * Package-visible so CaptchaSubmitCallback can read the typed answer; it is set by
     * showCaptchaDialog and nulled by clearDialog or onCaptchaFailed.
     */
    static MessageScreen dialog;

    public static Image getImage() {
        return captchaImage;
    }

    private static void readCaptchaData(DataInputStream stream) {
        try {
            // A four-byte big-endian length comes before the image bytes; a negative length makes
            // readBytes throw.
            int length = stream.readInt();
            byte[] data = readBytes(stream, length);

            try {
                captchaImage = Image.createImage(data, 0, data.length);
                showCaptchaDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable t) {
            // Stream errors reach the caller unchanged through rethrow, although the method
            // declares no checked exceptions.
            throw rethrow(t);
        }
    }

    public static void handlePacket(DataInputStream stream) {
        try {
            // The first UTF string selects the sub-action; an unknown word is logged and the rest
            // of the packet is left unread.
            String action = stream.readUTF();
            switch (action) {
                case "CAPTCHA_DATA":
                    readCaptchaData(stream);
                    return;
                case "VERIFY_RESULT":
                    readVerifyResult(stream);
                    return;
                default:
                    System.out.println("Unknown captcha action: " + action);
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    private static void readVerifyResult(DataInputStream stream) {
        try {
            verified = stream.readBoolean();
            if (verified) {
                System.out.println("Captcha verification successful!");
                clearDialog();
            } else {
                System.out.println("Captcha verification failed!");
                onCaptchaFailed();
            }
        } catch (Throwable t) {
            throw rethrow(t);
        }
    }

    /**
     * The cancel action runs this too, so cancelling and a rejected answer behave alike. A new
     * captcha is requested even when no dialog is open.
     */
    static void onCaptchaFailed() {
        if (dialog != null) {
            GameCanvas.inputSystem = null;
            dialog = null;
        }

        retryCaptcha();
    }

    private static void clearDialog() {
        if (dialog != null) {
            GameCanvas.inputSystem = null;
            dialog = null;
        }
    }

    public static void requestCaptcha() {
        try {
            // Outgoing captcha messages use packet type 127, with a UTF command word followed by
            // any arguments.
            PacketBuffer packet = new PacketBuffer((byte) 127);
            packet.getDataOutput().writeUTF("REQUEST");
            NetworkConnection.getInstance().send(packet);
        } catch (Exception e) {
            // Send failures are only printed and nothing retries, so the dialog waits until
            // another request is made.
            e.printStackTrace();
        }

    }

    public static void retryCaptcha() {
        requestCaptcha();
    }

    private static void showCaptchaDialog() {
        try {
            dialog = new MessageScreen();
            // Submit sends the answer but leaves the dialog open until VERIFY_RESULT arrives;
            // cancel goes through onCaptchaFailed.
            dialog.show("Nhập đáp án captcha:", new CaptchaSubmitCallback(), new CaptchaCancelCallback(), 1);
            // Routes key input to the dialog; clearDialog and onCaptchaFailed set inputSystem back
            // to null.
            GameCanvas.inputSystem = dialog;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void submitCaptcha(String answer) {
        try {
            PacketBuffer packet = new PacketBuffer((byte) 127);
            packet.getDataOutput().writeUTF("SUBMIT");
            packet.getDataOutput().writeUTF(answer);
            NetworkConnection.getInstance().send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Reads exactly length bytes, growing the buffer only as data arrives.
    private static byte[] readBytes(DataInputStream stream, int length) throws IOException {
        if (length < 0) {
            throw new IOException("Invalid length: " + length);
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 4096));
        byte[] chunk = new byte[4096];
        int remaining = length;
        while (remaining > 0) {
            int n = stream.read(chunk, 0, Math.min(chunk.length, remaining));
            // If the stream ends before length bytes arrive, this throws EOFException instead of
            // returning a short array.
            if (n < 0) {
                throw new EOFException();
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    // Rethrows any throwable unchecked, without wrapping it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Callers write throw rethrow(t), so the compiler treats the branch as ending; no value is
        // ever returned.
        throw (T) thrown;
    }
}
