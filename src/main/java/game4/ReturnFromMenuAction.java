/*
 * When MenuScreen.soundOn is set, shows a waiting dialog, sends our avatarId through sendShort117
 * and clears MenuScreen.vibrateOn; otherwise reopens the event menu.
 */
package game4;

final class ReturnFromMenuAction implements Action {
    @Override
    public final void run() {
        (new StringBuffer("[dp] isFrommenu= ")).append(MenuScreen.soundOn);
        if (MenuScreen.soundOn) {
            GameCanvas.sendDialog(Strings.waitingMessage());
            MessageSender.getInstance().sendShort117(TerrainMidlet.myInfo.avatarId);
            MenuScreen.vibrateOn = false;
        } else {
            EventMenuScreen.instance.onShow();
        }

    }
}
