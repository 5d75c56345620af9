/*
 * Runs a captcha exchange with the server, reading from a DataInputStream and sending
 * PacketBuffers. handleCaptchaMessage reads a UTF tag and dispatches on it. CAPTCHA_DATA reads a
 * length-prefixed image into captchaImage and opens a MessageScreen dialog as
 * GameCanvas.inputSystem. VERIFY_RESULT reads a boolean: success only removes the dialog, while
 * failure removes it and requests a fresh captcha. Requests and answers share one layout, byte 127
 * followed by a UTF action string. captchaInput is the shared state: it is non-null while the
 * dialog is shown, read by the submit action and cleared on cancel or verification.
 */
package game0;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public class CaptchaManager {
    /**
     * Set only by readCaptchaImage; it keeps the last decoded image until another CAPTCHA_DATA
     * arrives.
     */
    private static javax.microedition.lcdui.Image captchaImage;
    private static boolean verified = false;
    
    public static javax.microedition.lcdui.Image getCaptchaImage() {
        return captchaImage;
    }
    
    /**
     * A stream failure while reading the length or bytes is rethrown unchecked. A failure to
     * decode or display the image is only printed.
     */
    private static void readCaptchaImage(java.io.DataInputStream in) {
        try {
            // Read the length of the image data
            int size = in.readInt();
            
            // Read the raw bytes
            byte[] imgBytes = readImageBytes(in, size);
            
            // size equals imgBytes.length here, because readImageBytes either returns exactly size
            // bytes or throws.
            try {
                // Create the image from binary data
                captchaImage = javax.microedition.lcdui.Image.createImage(imgBytes, 0, size);
                
                // Show the captcha input dialog
                showCaptchaInput();
                
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    
    /**
     * Reads chunks of at most 8192 bytes until size bytes are in; for size 20000 and full reads,
     * that is 8192, 8192 and 3616. Size 0 gives an empty array, and an early end of stream throws
     * EOFException.
     */
    private static byte[] readImageBytes(java.io.DataInputStream in, int size) throws IOException {
        if (size < 0) {
            throw new IOException("Invalid image length: " + size);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(size, 8192));
        byte[] buf = new byte[Math.min(size, 8192)];
        int remaining = size;
        while (remaining > 0) {
            int n = in.read(buf, 0, Math.min(buf.length, remaining));
            if (n < 0) {
                throw new EOFException();
            }
            out.write(buf, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }
    
    /**
     * The bytes after the tag belong to the chosen handler; for an unknown tag they stay unread in
     * the stream.
     */
    public static void handleCaptchaMessage(java.io.DataInputStream in) {
        try {
            String action = in.readUTF();
            switch(action) {
            case "CAPTCHA_DATA":
                readCaptchaImage(in);
                break;
            case "VERIFY_RESULT":
                handleVerifyResult(in);
                break;
            default:
                System.out.println("Unknown captcha action: " + action);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    
    /**
     * A rejected answer goes through closeCaptcha, which also requests a new captcha; an accepted
     * one only removes the dialog.
     */
    private static void handleVerifyResult(java.io.DataInputStream in) {
        try {
            verified = in.readBoolean();
            if (verified) {
                System.out.println("Captcha verification successful!");
                clearCaptchaDialog();
            } else {
                System.out.println("Captcha verification failed!");
                closeCaptcha();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }
    
    /**
     * Runs on cancel and on failed verification, and sends a new REQUEST even when no dialog was
     * open.
     */
    static void closeCaptcha() {
        if (captchaInput != null) {
            GameCanvas.inputSystem = null;
            captchaInput = null;
        }
        retryCaptcha();
    }

    private static void clearCaptchaDialog() {
        if (captchaInput != null) {
            GameCanvas.inputSystem = null;
            captchaInput = null;
        }
    }
    
    public static void requestCaptcha() {
        try {
            PacketBuffer pb = new PacketBuffer((byte)127);
            pb.getDataOutput().writeUTF("REQUEST");
            NetworkClient.getInstance().send(pb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void retryCaptcha() {
        requestCaptcha();
    }
 
    /**
     * Package-visible so CaptchaSubmitAction can read its text box.
     */
    static MessageScreen captchaInput;
    
    private static void showCaptchaInput() {
        try {
            captchaInput = new MessageScreen();
            captchaInput.setMessage("Nhập đáp án captcha:", 
                               new CaptchaSubmitAction(), 
                               new CaptchaCancelAction(), 1);
            GameCanvas.inputSystem = captchaInput;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public static void submitCaptcha(String answer) {
        try {
            PacketBuffer pb = new PacketBuffer((byte)127);
            pb.getDataOutput().writeUTF("SUBMIT");
            pb.getDataOutput().writeUTF(answer);
            NetworkClient.getInstance().send(pb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    // Rethrows any throwable, checked or not, without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable ex) throws T {
        throw (T) ex;
    }
}
