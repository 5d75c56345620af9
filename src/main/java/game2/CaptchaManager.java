/*
 * Runs the client side of a captcha exchange over the network client. requestCaptcha sends a
 * request packet, and the reply reaches handleCaptchaMessage. handleCaptchaMessage decodes a
 * length-prefixed image into captchaImage and opens an input dialog as GameCanvas.inputSystem.
 * CaptchaSubmitAction sends the typed answer. A later verify result either closes the dialog, or
 * closes it and asks for a fresh captcha. captchaScreen and GameCanvas.inputSystem are shared
 * state that the dialog actions read and clear.
 */
package game2;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public class CaptchaManager {
  /**
   * Keeps the last decoded image; a failed decode leaves the earlier one in place.
   */
  private static Image captchaImage = null;
  private static boolean verified = false;
  /**
   * Non-null only while the input dialog is open; CaptchaSubmitAction reads its text panel.
   */
  static ConfirmDialog captchaScreen;
  
  public static Image getCaptchaImage() {
    return captchaImage;
  }
  
  /**
   * Read failures, including an early end of stream, reach the caller unchanged even though
   * nothing is declared. Unknown actions are logged and their payload is left unread in the
   * stream.
   */
  public static void handleCaptchaMessage(DataInputStream in) {
    try {
      String action = in.readUTF();
      switch (action) {
        case "CAPTCHA_DATA":
          readCaptchaImage(in);
          break;
        case "VERIFY_RESULT":
          readVerifyResult(in);
          break;
        default:
          System.out.println("Unknown captcha action: " + action);
      }
    }
    catch (Throwable localThrowable) {
      throw sneakyThrow(localThrowable);
    }
  }
  
  private static void readVerifyResult(DataInputStream in) {
    try {
      verified = in.readBoolean();
      if (verified) {
        System.out.println("Captcha verification successful!");
        onVerifySuccess();
      } else {
        System.out.println("Captcha verification failed!");
        onVerifyFailed();
      }
    }
    catch (Throwable localThrowable) {
      throw sneakyThrow(localThrowable);
    }
  }
  
  private static void readCaptchaImage(DataInputStream in) {
    try {
      // The payload is a 4-byte length followed by that many image bytes.
      int imgLen = in.readInt();
      byte[] imgData = readImageBytes(in, imgLen);
      try {
        captchaImage = Image.createImage(imgData, 0, imgLen);
        showCaptchaInput();
      } catch (Exception e) {
        // A decode failure is only logged, and no input dialog is shown.
        e.printStackTrace();
      }
    }
    catch (Throwable localThrowable)
    {
      throw sneakyThrow(localThrowable);
    }
  }
  
  /**
   * Reads in chunks of at most 4096 bytes, so memory grows with the bytes actually received rather
   * than the declared length. For example, 10000 may take reads of 4096, 4096 and 1808, or more
   * reads if read returns less. A stream that ends early throws EOFException, and a length of 0
   * returns an empty array.
   */
  private static byte[] readImageBytes(DataInputStream in, int length) throws IOException {
    if (length < 0) {
      throw new IOException("Invalid captcha image length: " + length);
    }
    int chunkSize = Math.min(length, 4096);
    ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
    byte[] chunk = new byte[chunkSize];
    int remaining = length;
    while (remaining > 0) {
      int n = in.read(chunk, 0, Math.min(remaining, chunk.length));
      if (n < 0) {
        throw new EOFException();
      }
      out.write(chunk, 0, n);
      remaining -= n;
    }
    return out.toByteArray();
  }
  
  private static void showCaptchaInput()
  {
    try {
      captchaScreen = new ConfirmDialog();
      captchaScreen.showMessage("Nhập đáp án captcha:", new CaptchaSubmitAction(), new CaptchaRetryAction(), 1);
      GameCanvas.inputSystem = captchaScreen;
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  /**
   * Package-private so CaptchaRetryAction can call it; it requests a new captcha whether or not a
   * dialog was open.
   */
  static void onVerifyFailed()
  {
    if (captchaScreen != null)
    {
      GameCanvas.inputSystem = null;
      captchaScreen = null;
    }
    
    retryCaptcha();
  }
  
  private static void onVerifySuccess()
  {
    if (captchaScreen != null)
    {
      GameCanvas.inputSystem = null;
      captchaScreen = null;
    }
  }
  
  public static void requestCaptcha() {
    try {
      // Both outgoing captcha packets use type 127 and begin with a UTF action word; send failures
      // are only logged.
      PacketBuffer pkg = new PacketBuffer((byte)127);
      pkg.getOutput().writeUTF("REQUEST");
      NetworkClient.getInstance().send(pkg);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  public static void submitCaptcha(String answer) {
    try {
      PacketBuffer pkg = new PacketBuffer((byte)127);
      pkg.getOutput().writeUTF("SUBMIT");
      pkg.getOutput().writeUTF(answer);
      NetworkClient.getInstance().send(pkg);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  public static void retryCaptcha()
  {
    requestCaptcha();
  }
  
  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
  
}
