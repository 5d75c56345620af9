/*
 * Applies the server picked on the login form: when Walker.names is non-empty, the entry at
 * serverIndex in Walker.labels and Walker.shorts becomes the MIDlet's host and port, the login
 * view opens and the index is stored under mcntn_data.
 */
package game1;

final class ServerSelectAction implements Action {
      private LoginAction owner;

      ServerSelectAction(LoginAction owner) {
         this.owner = owner;
      }

      public final void run() {
         if(Walker.names != null && Walker.names.length != 0) {
            TerrainMidlet.serverHost = Walker.labels[this.owner.loginForm.serverIndex];
            TerrainMidlet.serverPort = Walker.shorts[this.owner.loginForm.serverIndex];
            (new StringBuffer("[lb] IP= ")).append(TerrainMidlet.serverHost).append(" PORT= ").append(TerrainMidlet.serverPort);
            this.owner.loginForm.openLogin();
            GameUtil.saveByte("mcntn_data", this.owner.loginForm.serverIndex);
         }
      }
   }
