package game1;

final class ServerSelectAction implements Action {
      private LoginAction owner;

      ServerSelectAction(LoginAction owner) {
         this.owner = owner;
      }

      public final void run() {
         // Does nothing until a server list has been loaded.
         if(ServerList.names != null && ServerList.names.length != 0) {
            TerrainMidlet.ip = ServerList.ips[this.owner.loginForm.serverIndex];
            TerrainMidlet.port = ServerList.shorts[this.owner.loginForm.serverIndex];
            (new StringBuffer("[lb] IP= ")).append(TerrainMidlet.ip).append(" PORT= ").append(TerrainMidlet.port);
            this.owner.loginForm.openLogin();
            // The chosen index is stored so it can be preselected on the next start.
            GameUtil.saveByte("mcntn_data", this.owner.loginForm.serverIndex);
         }
      }
   }
