/*
 * Copies the host and port at the list screen's listIndex from MovingObject's parallel arrays into
 * TerrainMidlet. It then calls applyServer and stores the index with GameUtils.saveByte under
 * "mcntn_data". Nothing happens while the server name list is null or empty.
 */
package game3;

final class ConnectServerAction implements Action {
   private ServerListHandler handler;

   ConnectServerAction(ServerListHandler handler) {
      this.handler = handler;
   }

   @Override
   public final void run() {
      if (MovingObject.serverNames != null && MovingObject.serverNames.length != 0) {
         TerrainMidlet.serverHost = MovingObject.serverHosts[ServerListHandler.getOwner(this.handler).screen.listIndex];
         TerrainMidlet.serverPort = MovingObject.serverPorts[ServerListHandler.getOwner(this.handler).screen.listIndex];
         StringBuffer log = new StringBuffer("[lb] IP= ");
         log.append(TerrainMidlet.serverHost);
         log.append(" PORT= ");
         log.append(TerrainMidlet.serverPort);
         ServerListHandler.getOwner(this.handler).screen.applyServer();
         GameUtils.saveByte("mcntn_data", ServerListHandler.getOwner(this.handler).screen.listIndex);
      }
   }
}
