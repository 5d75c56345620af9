/*
 * Once a server list exists, connects to the server chosen by the login menu cursor. It starts the
 * login, then saves the cursor under "mcntn_data".
 */
package game;

final class ServerSelectAction implements Action {
   private LoginAction loginScene;
   ServerSelectAction(LoginAction loginScene) {
      this.loginScene = loginScene;
   }
   @Override
   public final void execute() {
      // Nothing happens while serverNames is null or empty.
      if (MovingUnit.serverNames != null && MovingUnit.serverNames.length != 0) {
         // The menu cursor indexes serverHosts for the address and serverPorts for the port.
         TerrainMidlet.serverIp = MovingUnit.serverHosts[this.loginScene.owner.menuCursor];
         TerrainMidlet.serverPort = MovingUnit.serverPorts[this.loginScene.owner.menuCursor];
         (new StringBuffer()).append("[lb] IP= ").append(TerrainMidlet.serverIp).append(" PORT= ").append(TerrainMidlet.serverPort);
         this.loginScene.owner.startLogin();
         GameUtils.saveByte("mcntn_data", this.loginScene.owner.menuCursor);
      }
   }
}
