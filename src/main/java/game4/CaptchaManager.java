/*
 * Handles captcha messages from the server and shows the captcha prompt. handleMessage reads an
 * action string and dispatches on it. CAPTCHA_DATA decodes a length-prefixed image into the shared
 * static image and opens a dialog, which becomes GameCanvas.inputSystem. The dialog's confirm
 * action submits the typed answer. VERIFY_RESULT reads a boolean, closes the dialog, and on
 * failure asks for a new captcha. Requests and submissions go out as buffers tagged 127 whose
 * first field is a UTF action string.
 */
package game4;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public class CaptchaManager {
    /**
     * Holds the last decoded captcha; it is kept unchanged if createImage throws.
     */
    private static Image image;
    private static boolean verified = false;
    /**
     * Set while the prompt is open; the verify handlers clear GameCanvas.inputSystem only when
     * this is non-null.
     */
    static DialogScreen captchaDialog;

    public static Image getImage() {
        return image;
    }

    /**
     * The payload is an int length followed by that many bytes; a negative length is rejected
     * before anything is allocated.
     */
    private static void readImage(DataInputStream stream) throws IOException {
        int length = stream.readInt();
        if (length < 0) {
            throw new IOException("Invalid captcha image length: " + length);
        }
        // A stream that ends early throws EOFException here, so a truncated payload fails the
        // whole message rather than decoding partial bytes.
        byte[] data = readBytes(stream, length);

        // Decode and dialog errors are printed and swallowed.
        try {
            image = Image.createImage(data, 0, length);
            showCaptchaDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Loops because read may return fewer bytes than asked. For length 20000 with full reads, the
     * chunks are 8192, 8192 and 3616. The initial capacity is capped so a large declared length
     * does not preallocate.
     */
    private static byte[] readBytes(DataInputStream stream, int length) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(length, 8192));
        byte[] chunk = new byte[8192];
        int remaining = length;
        while (remaining > 0) {
            int count = stream.read(chunk, 0, Math.min(remaining, chunk.length));
            if (count == -1) {
                throw new EOFException();
            }
            out.write(chunk, 0, count);
            remaining -= count;
        }
        return out.toByteArray();
    }

    /**
     * For an unknown action only a log line is printed, and any remaining payload stays unread in
     * the stream.
     */
    public static void handleMessage(DataInputStream stream) throws IOException {
        String action = stream.readUTF();
        switch (action) {
            case "CAPTCHA_DATA" -> readImage(stream);
            case "VERIFY_RESULT" -> readVerifyResult(stream);
            default -> System.out.println("Unknown captcha action: " + action);
        }

    }

    private static void readVerifyResult(DataInputStream stream) throws IOException {
        verified = stream.readBoolean();
        if (verified) {
            System.out.println("Captcha verification successful!");
            onVerifyPassed();
        } else {
            System.out.println("Captcha verification failed!");
            onVerifyFailed();
        }

    }

    /**
     * Also runs as the dialog's cancel action. It always sends a fresh captcha request, even when
     * no dialog is open.
     */
    static void onVerifyFailed() {
        if (captchaDialog != null) {
            GameCanvas.inputSystem = null;
            captchaDialog = null;
        }

        requestCaptchaAgain();
    }

    /**
     * A pass only closes the prompt; no new request is sent.
     */
    private static void onVerifyPassed() {
        if (captchaDialog != null) {
            GameCanvas.inputSystem = null;
            captchaDialog = null;
        }

    }

    /**
     * Send errors are printed and not rethrown, so callers get no failure signal.
     */
    public static void requestCaptcha() {
        try {
            ByteStreamBuffer buffer = new ByteStreamBuffer((byte) 127);
            buffer.getDataOutput().writeUTF("REQUEST");
            NetworkConnection.getInstance().send(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void requestCaptchaAgain() {
        requestCaptcha();
    }

    /**
     * The first Action is the confirm action and the second is the cancel action.
     */
    private static void showCaptchaDialog() {
        try {
            captchaDialog = new DialogScreen();
            captchaDialog.setMessage("Nhập đáp án captcha:", new Action() {
                @Override
                public void run() {
                    if (captchaDialog != null) {
                        String answer = captchaDialog.list.getText();
                        // An empty or null answer is ignored and the dialog stays open.
                        if (answer != null && !answer.isEmpty()) {
                            submitCaptcha(answer);
                        }
                    }

                }
            }, new Action() {
                @Override
                public void run() {
                    onVerifyFailed();
                }
            }, 1);
            GameCanvas.inputSystem = captchaDialog;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The dialog stays open until a VERIFY_RESULT arrives and closes it.
     */
    public static void submitCaptcha(String answer) {
        try {
            ByteStreamBuffer buffer = new ByteStreamBuffer((byte) 127);
            buffer.getDataOutput().writeUTF("SUBMIT");
            buffer.getDataOutput().writeUTF(answer);
            NetworkConnection.getInstance().send(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
