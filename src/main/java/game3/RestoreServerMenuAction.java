/*
 * Returns the server list screen, reached through the handler's owner, to state mode 2. It puts
 * back its right command from firstItem and its center and left commands from savedCenterCmd and
 * savedLeftCmd.
 */
package game3;

final class RestoreServerMenuAction implements Action {
   private ServerListHandler handler;

   RestoreServerMenuAction(ServerListHandler handler) {
      this.handler = handler;
   }

   @Override
   public final void run() {
      ServerListHandler.getOwner(this.handler).screen.stateMode = 2;
      ServerListHandler.getOwner(this.handler).screen.rightCommand = ServerListHandler.getOwner(this.handler).screen.firstItem.rightCommand;
      ServerListHandler.getOwner(this.handler).screen.centerCommand = ServerListHandler.getOwner(this.handler).screen.savedCenterCmd;
      ServerListHandler.getOwner(this.handler).screen.leftCommand = ServerListHandler.getOwner(this.handler).screen.savedLeftCmd;
   }
}
