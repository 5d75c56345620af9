/*
 * Command action that abandons the shown captcha: CaptchaManager.cancel drops the panel and asks
 * the server for a fresh one.
 */
package game3;

class CaptchaCancelAction implements CommandAction {

    @Override
    public void run() {
        CaptchaManager.cancel();
    }
}
