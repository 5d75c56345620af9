/*
 * Dialog command that closes the captcha dialog and requests a fresh captcha through
 * CaptchaManager.onVerifyFailed.
 */
package game2;

class CaptchaRetryAction implements Command
{
  @Override
  public void execute()
  {
    CaptchaManager.onVerifyFailed();
  }
}
