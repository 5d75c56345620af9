package game;

import java.io.DataInputStream;

/**
 * The connection's listener: turns the server's commands into the NetworkListener calls that
 * carry them out (command numbers and layouts as the sister package's reader has them).
 */
final class PacketReceiver implements PacketListener {
   private final NetworkListener listener;

   PacketReceiver(NetworkListener listener) {
      this.listener = listener;
   }

   public final void onStart() {
   }

   public final void onStop() {
      this.listener.onDisconnected();
   }

   public final void onClose() {
      this.listener.onDisconnected();
   }

   public final void onPacket(PacketBuffer packet) {
      try {
         DataInputStream in = packet.getDataInput();
         switch (packet.type) {
            case 3: // login accepted: id, money, gold
               TerrainMidlet.myInfo.id = in.readInt();
               TerrainMidlet.myInfo.money = in.readLong();
               TerrainMidlet.myInfo.gold = in.readLong();
               MenuScreen2.initMenuLabels(0);
               this.listener.onLoginRequested();
               break;
            case 4: // login refused, with the server's reason
               this.listener.showAlert(in.readUTF());
               break;
            case 5: { // a news item
               ItemInfo2 item = new ItemInfo2();
               item.id = in.readInt();
               item.label = in.readUTF();
               item.description = in.readUTF();
               this.listener.addItemToTop(item);
               break;
            }
            case 10:
               this.listener.showNotice(in.readUTF());
               break;
            case 32:
            case 33:
               this.listener.onJoinResult(in.readByte());
               break;
            case 45:
               this.listener.showAlert(in.readUTF());
               break;
            default:
               break;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
