package game;

/** The login form a failed connection returns to. */
final class ConnectState {
   final LoginForm form;

   ConnectState(LoginForm form) {
      this.form = form;
   }
}
