package game3;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Client manager xử lý captcha từ server
 */
public class CaptchaManager {
    
    private static Image captchaImage;
    private static boolean verified = false;
    static MessagePanel captchaPanel;
    
    public static Image getCaptchaImage() {
        return captchaImage;
    }
    
    /**
     * Xử lý message từ server
     */
    public static void handleMessage(DataInputStream dis) {
        try {
            String action = dis.readUTF();
            
            switch (action) {
                case "CAPTCHA_DATA":
                    readCaptchaImage(dis);
                    break;
                    
                case "VERIFY_RESULT":
                    readVerifyResult(dis);
                    break;
                    
                default:
                    System.out.println("Unknown captcha action: " + action);
                    break;
            }
            
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }
    
    /**
     * Đọc ảnh captcha từ server và decode thành ảnh
     */
    private static void readCaptchaImage(DataInputStream dis) {
        try {
            // 1. Đọc độ dài byte array của ảnh PNG
            int imageLength = dis.readInt();
            
            // 2. Đọc byte array của ảnh PNG
            byte[] imageBytes = readBytes(dis, imageLength);
            
            // 3. Decode byte array thành ảnh
            try {
                captchaImage = Image.createImage(imageBytes, 0, imageLength);
                // Hiển thị captcha để người dùng nhập đáp án
                showInputDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
            
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }
    
    /**
     * Đọc kết quả verify từ server
     */
    private static void readVerifyResult(DataInputStream dis) {
        try {
            verified = dis.readBoolean();
            
            if (verified) {
                System.out.println("Captcha verification successful!");
                clearInput();
            } else {
                System.out.println("Captcha verification failed!");
                cancel();
            }
            
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }
    
    static void cancel() {
        
        if (captchaPanel != null) {
            GameCanvas.inputSystem =  null;
            captchaPanel = null;
        }
        retryRequest();
    }
    
    private static void clearInput() {
        if (captchaPanel != null) {
            GameCanvas.inputSystem =  null;
            captchaPanel = null;
        }
    }
    
    public static void requestCaptcha() {
        try {
            // Tạo message yêu cầu captcha (index 127)
            StreamBuffer msg = new StreamBuffer((byte) 127);
            msg.getDataOutput().writeUTF("REQUEST");
            
            // Gửi message đến server
            NetworkConnection.getInstance().send(msg);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Thử lại captcha (khi đáp án sai)
     */
    public static void retryRequest() {
        requestCaptcha();
    }
    
    /**
     * Hiển thị captcha để người dùng nhập đáp án
     * Sử dụng class có sẵn trong game
     */
    private static void showInputDialog() {
        try {
            
            captchaPanel = new MessagePanel();
            captchaPanel.showMessage(
                "Nhập đáp án captcha:", new CaptchaSubmitAction(), new CaptchaCancelAction(), 1);
            GameCanvas.inputSystem =  captchaPanel;
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Gửi đáp án đến server
     */
    public static void submitAnswer(String answer) {
        try {
            // Tạo message submit với đáp án (index 127)
            StreamBuffer msg = new StreamBuffer((byte) 127);
            msg.getDataOutput().writeUTF("SUBMIT");
            msg.getDataOutput().writeUTF(answer);
            
            // Gửi message đến server
            NetworkConnection.getInstance().send(msg);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static byte[] readBytes(DataInputStream dis, int length) throws IOException {
        if (length < 0) {
            throw new IOException("Invalid length: " + length);
        }
        byte[] buf = new byte[Math.min(length, 8192)];
        ByteArrayOutputStream out = new ByteArrayOutputStream(buf.length);
        int remaining = length;
        while (remaining > 0) {
            int n = dis.read(buf, 0, Math.min(buf.length, remaining));
            if (n < 0) {
                throw new EOFException();
            }
            out.write(buf, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    // Ném lại ngoại lệ mà không cần khai báo throws
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
