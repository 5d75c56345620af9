/*
 * Builds and sends outgoing packets through one shared messenger. Each send method creates a
 * PacketStream tagged with a one-byte command, writes its arguments through output() in a fixed
 * order, and hands the stream to the Connection given to setConnection. That connection must be
 * set before any send, or the call fails on the null field. Several methods drop the packet
 * entirely while GameScreen.hideHud is set, and some write fields only for certain flag values, so
 * the packet length depends on the arguments. The later methods are named aliases that forward to
 * the numbered senders.
 */
package game1;

public final class ServerMessenger {

    /**
     * Created on the first getInstance call and then returned to every caller, so all senders
     * share one connection field.
     */
    private static ServerMessenger instance;
    /**
     * Null until setConnection runs; every send dereferences it without a check, so a send before
     * then throws NullPointerException.
     */
    private Connection connection;

    public static ServerMessenger getInstance() {
        if (instance == null) {
            instance = new ServerMessenger();
        }
        return instance;
    }

    /**
     * Command 6 with no payload; sendReady forwards here.
     */
    public final void sendEmpty() {
        PacketStream ps = new PacketStream((byte) 6);
        connection.send(ps);
        ps.close();
    }

    public final void sendByte(byte b) {
        PacketStream ps = new PacketStream((byte) 28);
        // If a write throws, the catch discards the exception and the stream is still sent with
        // whatever was written before the failure; most senders below follow the same pattern.
        try {
            ps.output().writeByte(b);
        } catch (Exception ex) {
        }
        connection.send(ps);
        ps.close();
    }

    /**
     * Despite the int parameter, value goes out as a single byte after type, so callers must keep
     * it within one byte; sendSignal and the two-argument sendSelection both land here under
     * command -14.
     */
    public final void sendByteAndInt(byte type, int value) {
        PacketStream ps = new PacketStream((byte) -14);
        try {
            ps.output().writeByte(type);
            ps.output().writeByte(value);
        } catch (Exception ex) {
        }
        connection.send(ps);
        ps.close();
    }

    /**
     * Payload is bulletType, x, y, angle, force, an optional bounce byte, then shot; with two-byte
     * shorts that is 9 bytes, or 10 when Bullet.isBouncing(bulletType) is true, so the receiver
     * must apply the same test to parse it.
     */
    public final void sendFire(byte bulletType, short x, short y, short angle, byte force, byte bounce, byte shot) {
        PacketStream ps = new PacketStream((byte) 22);
        try {
            ps.output().writeByte(bulletType);
            ps.output().writeShort(x);
            ps.output().writeShort(y);
            ps.output().writeShort(angle);
            ps.output().writeByte(force);
            // For non-bouncing bullets the bounce byte is left out and the bounce argument is
            // ignored.
            if (Bullet.isBouncing(bulletType)) {
                ps.output().writeByte(bounce);
            }
            ps.output().writeByte(shot);
        } catch (Exception ex) {
        }
        connection.send(ps);
        ps.close();
        StringBuffer append = new StringBuffer("[bv] SendWait_Fire bull: ").append(bulletType).append(" nShoot: ").append(shot).append(" force2= ").append(bounce).append(" X= ").append(x).append(" Y= ").append(y);
    }

    /**
     * One four-byte int under command 11.
     */
    public final void sendInt(int i) {
        PacketStream ps = new PacketStream((byte) 11);
        try {
            ps.output().writeInt(i);
        } catch (Exception ex) {
        }
        connection.send(ps);
        ps.close();
    }

    /**
     * One string under command 18.
     */
    public final void sendString(String str) {
        PacketStream ps = new PacketStream((byte) 18);
        try {
            ps.output().writeUTF(str);
        } catch (Exception ex) {
        }
        connection.send(ps);
        ps.close();
    }

    /**
     * s1 is written before s2, and the receiver must read them back in that order.
     */
    public final void sendTwoStrings(String s1, String s2) {
        PacketStream ps = new PacketStream((byte) 81);
        try {
            ps.output().writeUTF(s1);
            ps.output().writeUTF(s2);
        } catch (Exception ex) {
        }
        connection.send(ps);
    }

    public final void sendShort(short s) {
        PacketStream ps = new PacketStream((byte) 117);
        try {
            ps.output().writeShort(s);
        } catch (Exception ex) {
        }
        connection.send(ps);
    }

    /**
     * Drops the whole packet while the HUD is hidden or the player is animating; sendPosition has
     * the same x-then-y layout under command 21 but checks only hideHud.
     */
    public final void sendTwoShorts(short x, short y) {
        if (GameScreen.hideHud || Player.inAnimation) {
            return;
        }
        PacketStream ps = new PacketStream((byte) 53);
        try {
            ps.output().writeShort(x);
            ps.output().writeShort(y);
        } catch (Exception ex) {
        }
        connection.send(ps);
        ps.close();
    }

    /**
     * No count is written before the ints, so the receiver must know the length. An empty array
     * sends just the command, and a null array throws inside the try, is caught, and still sends
     * an empty packet.
     */
    public final void sendIntArray(int ar[]) {
        PacketStream ps = new PacketStream((byte) 102);
        try {
            for (int i = 0; i < ar.length; ++i) {
                ps.output().writeInt(ar[i]);
                StringBuffer append = new StringBuffer("[bv] qweqwdasdsad= ").append(ar[i]);
            }
        } catch (Exception ex) {
        }
        connection.send(ps);
    }

    /**
     * One mode byte under command 58.
     */
    public final void sendMode(byte mode) {
        PacketStream ps = new PacketStream((byte) 58);
        try {
            ps.output().writeByte(mode);
        } catch (Exception ex) {
        }
        connection.send(ps);
    }

    /**
     * value is written only when flag is 1; any other flag sends a one-byte payload, e.g. flag 0
     * sends just 0.
     */
    public final void sendOptionalByte(byte flag, byte value) {
        PacketStream ps = new PacketStream((byte) -23);
        try {
            ps.output().writeByte(flag);
            if (flag == 1) {
                ps.output().writeByte(value);
            }
        } catch (Exception ex) {
        }
        connection.send(ps);
        ps.close();
    }

    /**
     * b3 follows only when b2 is 2, so b1=5, b2=2, b3=7 sends three bytes, while b2=1 sends two
     * and ignores b3.
     */
    public final void sendConditionalTriple(byte b1, byte b2, byte b3) {
        PacketStream ps = new PacketStream((byte) -18);
        try {
            ps.output().writeByte(b1);
            ps.output().writeByte(b2);
            if (b2 == 2) {
                ps.output().writeByte(b3);
            }
        } catch (Exception ex) {
        }
        connection.send(ps);
    }

    /**
     * Like sendByte but under command 30 and taking an int, of which only one byte is written.
     */
    public final void sendIntAsByte(int value) {
        PacketStream ps = new PacketStream((byte) 30);
        try {
            ps.output().writeByte(value);
        } catch (Exception ex) {
        }
        connection.send(ps);
        ps.close();
    }

    /**
     * Header-only command 29, reached through sendEmptyX.
     */
    public final void sendEmptyAlt() {
        PacketStream ps = new PacketStream((byte) 29);
        connection.send(ps);
        ps.close();
    }

    /**
     * One flag byte under command 83.
     */
    public final void sendFlag(byte flag) {
        PacketStream ps = new PacketStream((byte) 83);
        try {
            ps.output().writeByte(flag);
        } catch (Exception ex) {
        }
        connection.send(ps);
        ps.close();
    }

    /**
     * b1 and b2 follow only when flag is 1; otherwise the payload is the flag byte alone.
     */
    public final void sendFlagPair(byte flag, byte b1, byte b2) {
        PacketStream ps = new PacketStream((byte) -12);
        try {
            ps.output().writeByte(flag);
            if (flag == 1) {
                ps.output().writeByte(b1);
                ps.output().writeByte(b2);
            }
        } catch (Exception ex) {
        }
        connection.send(ps);
    }

    /**
     * A byte and then a four-byte int under command -25; sendAmount has the same layout under
     * command -2.
     */
    public final void sendTypedInt(byte b, int i) {
        PacketStream ps = new PacketStream((byte) -25);
        try {
            ps.output().writeByte(b);
            ps.output().writeInt(i);
        } catch (Exception ex) {
        }
        connection.send(ps);
        ps.close();
    }

    /**
     * Four-byte int under command 32; sendValue, sendId and sendRequestId send the same shape
     * under 33, 34 and 19.
     */
    public final void sendCount(int i) {
        PacketStream ps = new PacketStream((byte) 32);
        try {
            ps.output().writeInt(i);
        } catch (Exception ex) {
        }
        connection.send(ps);
        ps.close();
    }

    public final void sendName(String str) {
        PacketStream ps = new PacketStream((byte) 36);
        try {
            ps.output().writeUTF(str);
        } catch (Exception ex) {
        }
        connection.send(ps);
        ps.close();
    }

    /**
     * Always writes a zero int, giving the same shape as sendCount but under command 42.
     */
    public final void sendZeroInt() {
        PacketStream ps = new PacketStream((byte) 42);
        try {
            ps.output().writeInt(0);
        } catch (Exception ex) {
        }
        connection.send(ps);
        ps.close();
    }

    public final void sendValue(int i) {
        PacketStream ps = new PacketStream((byte) 33);
        try {
            ps.output().writeInt(i);
        } catch (Exception ex) {
        }
        connection.send(ps);
        ps.close();
    }

    /**
     * Chat text as one string under command 127.
     */
    public final void sendChat(String str) {
        PacketStream ps = new PacketStream((byte) 127);
        try {
            ps.output().writeUTF(str);
        } catch (Exception ex) {
        }
        connection.send(ps);
    }

    /**
     * Nothing is sent while GameScreen.hideHud is set; sendUseItem routes through here, so item
     * use is dropped in that state as well.
     */
    public final void sendGuarded(byte b) {
        if (GameScreen.hideHud) {
            return;
        }
        PacketStream ps = new PacketStream((byte) 26);
        try {
            ps.output().writeByte(b);
        } catch (Exception ex) {
        }
        connection.send(ps);
        ps.close();
    }

    /**
     * The level is written as one byte, so callers must keep it within one byte.
     */
    public final void sendLevel(int level) {
        PacketStream ps = new PacketStream((byte) 56);
        try {
            ps.output().writeByte(level);
        } catch (Exception ex) {
        }
        connection.send(ps);
    }

    /**
     * The one-byte form that SendSelectionAction calls, under command 69; the overload taking a
     * byte and an int sends command -14 instead.
     */
    public final void sendSelection(byte s) {
        PacketStream ps = new PacketStream((byte) 69);
        try {
            ps.output().writeByte(s);
        } catch (Exception ex) {
        }
        connection.send(ps);
        ps.close();
    }

    /**
     * Room byte, board byte, then the password string, in that order under command 8.
     */
    public final void sendByteByteString(byte roomId, byte boardId, String password) {
        PacketStream ps = new PacketStream((byte) 8);
        try {
            ps.output().writeByte(roomId);
            ps.output().writeByte(boardId);
            ps.output().writeUTF(password);
        } catch (Exception ex) {
        }
        connection.send(ps);
        ps.close();
    }

    public final void sendId(int id) {
        PacketStream ps = new PacketStream((byte) 34);
        try {
            ps.output().writeInt(id);
        } catch (Exception ex) {
        }
        connection.send(ps);
    }

    public final void sendAction(byte s) {
        PacketStream ps = new PacketStream((byte) 75);
        try {
            ps.output().writeByte(s);
        } catch (Exception ex) {
        }
        connection.send(ps);
        ps.close();
    }

    /**
     * Header-only command 23, skipped while the HUD is hidden.
     */
    public final void sendGuardedEmpty() {
        if (GameScreen.hideHud) {
            return;
        }
        PacketStream ps = new PacketStream((byte) 23);
        connection.send(ps);
        ps.close();
    }

    public final void sendCommand(String command) {
        PacketStream ps = new PacketStream((byte) 9);
        try {
            ps.output().writeUTF(command);
        } catch (Exception ex) {
        }
        connection.send(ps);
        ps.close();
    }

    /**
     * Unlike sendByteAndInt, value here goes out as a full four-byte int, under command 110.
     */
    public final void sendByteAndValue(byte type, int value) {
        PacketStream ps = new PacketStream((byte) 110);
        try {
            ps.output().writeByte(type);
            ps.output().writeInt(value);
        } catch (Exception ex) {
        }
        connection.send(ps);
    }

    /**
     * One room byte under command 7; requestRoom forwards here.
     */
    public final void sendRoom(byte room) {
        PacketStream ps = new PacketStream((byte) 7);
        try {
            ps.output().writeByte(room);
        } catch (Exception ex) {
        }
        connection.send(ps);
        ps.close();
    }

    /**
     * Header-only command 49, skipped while the HUD is hidden.
     */
    public final void sendGuardedRequest() {
        if (GameScreen.hideHud) {
            return;
        }
        PacketStream ps = new PacketStream((byte) 49);
        connection.send(ps);
        ps.close();
    }

    /**
     * Two bytes under command 74, also reached through sendStatusPair.
     */
    public final void sendBytePair(byte b1, byte b2) {
        PacketStream ps = new PacketStream((byte) 74);
        try {
            ps.output().writeByte(b1);
            ps.output().writeByte(b2);
        } catch (Exception ex) {
        }
        connection.send(ps);
    }

    /**
     * One target byte under command 116.
     */
    public final void sendTarget(byte target) {
        PacketStream ps = new PacketStream((byte) 116);
        try {
            ps.output().writeByte(target);
        } catch (Exception ex) {
        }
        connection.send(ps);
    }

    /**
     * Mode byte, type byte, then a four-byte int under command 72.
     */
    public final void sendByteByteInt(byte mode, byte type, int value) {
        PacketStream ps = new PacketStream((byte) 72);
        try {
            ps.output().writeByte(mode);
            ps.output().writeByte(type);
            ps.output().writeInt(value);
        } catch (Exception ex) {
        }
        connection.send(ps);
    }

    public final void sendAmount(byte b, int i) {
        PacketStream ps = new PacketStream((byte) -2);
        try {
            ps.output().writeByte(b);
            ps.output().writeInt(i);
        } catch (Exception ex) {
        }
        connection.send(ps);
    }

    /**
     * A trailing byte extra follows the long only when type is 3 or 4.
     */
    public final void sendLongWithOptional(byte type, long value, byte extra) {
        PacketStream ps = new PacketStream((byte) 126);
        try {
            ps.output().writeByte(type);
            ps.output().writeLong(value);
            // With type 3 the payload is 1 + 8 + 1 = 10 bytes; with type 1, as requestClanIcon
            // sends, it stops at 9 and extra is ignored.
            if (type == 3) {
                ps.output().writeByte(extra);
            }
            if (type == 4) {
                ps.output().writeByte(extra);
            }
        } catch (Exception ex) {
        }
        connection.send(ps);
    }

    /**
     * A byte and then a short under command 118.
     */
    public final void sendByteShort(byte b, short s) {
        PacketStream ps = new PacketStream((byte) 118);
        try {
            ps.output().writeByte(b);
            ps.output().writeShort(s);
        } catch (Exception ex) {
        }
        connection.send(ps);
    }

    /**
     * Two bytes under command 90; requestData uses it for a type and a version.
     */
    public final void sendSlot(byte b1, byte b2) {
        PacketStream ps = new PacketStream((byte) 90);
        try {
            ps.output().writeByte(b1);
            ps.output().writeByte(b2);
        } catch (Exception ex) {
        }
        connection.send(ps);
    }

    /**
     * count drives the loop, so both arrays need at least count entries. If either is shorter, the
     * index exception is caught after count and the earlier pairs have been written, and that
     * partial packet is still sent. A count of zero or below sends the count byte alone.
     */
    public final void sendCoordinates(byte count, int x[], int y[]) {
        PacketStream ps = new PacketStream((byte) 79);
        try {
            ps.output().writeByte(count);
            for (int i = 0; i < count; ++i) {
                StringBuffer append = new StringBuffer("[bv] x= ").append(x[i]).append(" y=").append(y[i]);
                ps.output().writeInt(x[i]);
                ps.output().writeInt(y[i]);
            }
        } catch (Exception ex) {
        }
        connection.send(ps);
        ps.close();
    }

    /**
     * Type byte and four-byte amount under command -21.
     */
    public final void sendPurchase(byte type, int amount) {
        StringBuffer append = new StringBuffer("[bv] Gop tien ").append(type).append(" soluong= ").append(amount);
        PacketStream ps = new PacketStream((byte) -21);
        try {
            ps.output().writeByte(type);
            ps.output().writeInt(amount);
        } catch (Exception ex) {
        }
        connection.send(ps);
        ps.close();
    }

    public final void sendRequestId(int id) {
        PacketStream ps = new PacketStream((byte) 19);
        try {
            ps.output().writeInt(id);
        } catch (Exception ex) {
        }
        connection.send(ps);
        ps.close();
    }

    /**
     * Sends user, password, version and a fixed fourth string. Send and close sit inside the try,
     * so unlike most senders a failing write means nothing is sent at all.
     */
    public final void sendLoginInfo(String user, String password, String version) {
        PacketStream ps = new PacketStream((byte) 1);
        try {
            ps.output().writeUTF(user);
            ps.output().writeUTF(password);
            ps.output().writeUTF(version);
            ps.output().writeUTF("z1");
            connection.send(ps);
            ps.close();
        } catch (Exception ex) {
        }
    }

    /**
     * A four-byte int and then a string under command 5.
     */
    public final void sendIntString(int i, String str) {
        PacketStream ps = new PacketStream((byte) 5);
        try {
            ps.output().writeInt(i);
            ps.output().writeUTF(str);
        } catch (Exception ex) {
        }
        connection.send(ps);
        ps.close();
    }

    /**
     * Mode 1 writes the array length as one byte followed by the ints, and mode 0 writes the short
     * and the byte; any other mode sends only the mode byte. For example, mode 1 with {4, 9} gives
     * 1 + 1 + 8 = 10 payload bytes.
     */
    public final void sendArrayOrShort(byte mode, int[] array, short s, byte b) {
        PacketStream ps = new PacketStream((byte) 104);
        try {
            ps.output().writeByte(mode);
            if (mode == 1) {
                ps.output().writeByte(array.length);
                for (int i = 0; i < array.length; ++i) {
                    ps.output().writeInt(array[i]);
                }
            }
            if (mode == 0) {
                ps.output().writeShort(s);
                ps.output().writeByte(b);
            }
        } catch (Exception ex) {
        }
        connection.send(ps);
    }

    /**
     * Must be called before any send. Because the messenger is shared, replacing the connection
     * redirects every later send from any caller.
     */
    public final void setConnection(Connection c) {
        connection = c;
    }

    /**
     * One response byte under command 120.
     */
    public final void sendResponse(byte response) {
        PacketStream ps = new PacketStream((byte) 120);
        try {
            ps.output().writeByte(response);
        } catch (Exception ex) {
        }
        connection.send(ps);
    }

    /**
     * One message string under command 54.
     */
    public final void sendMessage(String msg) {
        PacketStream ps = new PacketStream((byte) 54);
        try {
            ps.output().writeUTF(msg);
        } catch (Exception ex) {
        }
        connection.send(ps);
        ps.close();
    }

    /**
     * data is written only when b is 1, so for other values the payload is the b byte alone.
     */
    public final void sendOptionalString(byte b, String data) {
        PacketStream ps = new PacketStream((byte) 122);
        try {
            ps.output().writeByte(b);
            if (b == 1) {
                ps.output().writeUTF(data);
            }
        } catch (Exception ex) {
        }
        connection.send(ps);
        ps.close();
    }

    /**
     * Ids 0 and -1 are ignored. A cached avatar is applied locally through
     * ServerMessageHandler.setUserAvatar with no network traffic, and only a cache miss sends
     * command 115 with the id.
     */
    public final void sendItemId(short itemId) {
        if (itemId == 0 || itemId == -1) {
            return;
        }
        if (GameCanvas.avatarCache.contains(itemId)) {
            ServerMessageHandler.setUserAvatar(itemId, GameCanvas.avatarCache.get(itemId));
        } else {
            PacketStream ps = new PacketStream((byte) 115);
            try {
                ps.output().writeShort(itemId);
            } catch (Exception ex) {
            }
            connection.send(ps);
        }
    }

    /**
     * Pairs are written only for type 0, as count followed by first[i] and second[i] alternating;
     * any other type sends just the type byte.
     */
    public final void sendIndexedPairs(byte type, byte count, int[] first, int[] second) {
        PacketStream ps = new PacketStream((byte) 17);
        try {
            ps.output().writeByte(type);
            if (type == 0) {
                ps.output().writeByte(count);
                for (int i = 0; i < count; ++i) {
                    ps.output().writeInt(first[i]);
                    ps.output().writeInt(second[i]);
                    new StringBuffer("[bv] ID= ").append(first[i]);
                }
            }
        } catch (Exception ex) {
        }
        connection.send(ps);
    }

    /**
     * x then y under command 21; nothing is sent while the HUD is hidden.
     */
    public final void sendPosition(short x, short y) {
        if (GameScreen.hideHud) {
            return;
        }
        PacketStream ps = new PacketStream((byte) 21);
        try {
            ps.output().writeShort(x);
            ps.output().writeShort(y);
        } catch (Exception ex) {
        }
        connection.send(ps);
        ps.close();
    }

    /**
     * User name, email, then password under command 77, and the receiver reads them in that order.
     */
    public final void sendRegistration(String userName, String email, String password) {
        PacketStream ps = new PacketStream((byte) 77);
        try {
            ps.output().writeUTF(userName);
            ps.output().writeUTF(email);
            ps.output().writeUTF(password);
        } catch (Exception ex) {
        }
        connection.send(ps);
        ps.close();
    }

    /**
     * A boolean and then a four-byte int under command 78.
     */
    public final void sendBoolInt(boolean flag, int value) {
        PacketStream ps = new PacketStream((byte) 78);
        try {
            ps.output().writeBoolean(flag);
            ps.output().writeInt(value);
        } catch (Exception ex) {
        }
        connection.send(ps);
        ps.close();
    }

    public final void sendRefresh() {
        PacketStream ps = new PacketStream((byte) 15);
        connection.send(ps);
        ps.close();
    }

    /**
     * Sends exactly the entries at indexes 0 to 4, and any further entries are ignored. A shorter
     * array throws inside the try, so only the shorts before the missing index are sent.
     */
    public final void sendShortArray(short[] arr) {
        PacketStream ps = new PacketStream((byte) 98);
        try {
            ps.output().writeShort(arr[0]);
            ps.output().writeShort(arr[1]);
            ps.output().writeShort(arr[2]);
            ps.output().writeShort(arr[3]);
            ps.output().writeShort(arr[4]);
        } catch (Exception ex) {
        }
        connection.send(ps);
    }

    /**
     * Command -98 is shared by three senders and told apart by its first byte: 1 here with six
     * bytes from arr, 3 in sendCommandPair, and 6 in sendFiveBytes.
     */
    public final void sendByteArray(byte[] arr) {
        PacketStream ps = new PacketStream((byte) -98);
        try {
            ps.output().writeByte(1);
            // Only the first six entries are sent; a shorter arr stops at its end, and the partial
            // packet still goes out.
            for (int i = 0; i < 6; ++i) {
                ps.output().writeByte(arr[i]);
            }
        } catch (Exception ex) {
        }
        connection.send(ps);
        ps.close();
    }

    /**
     * Header-only command 71.
     */
    public final void sendDisconnect() {
        PacketStream ps = new PacketStream((byte) 71);
        connection.send(ps);
        ps.close();
    }

    public void sendCommandPair(byte cmd, byte val) {
        PacketStream ps = new PacketStream((byte) -98);
        try {
            // Sub-code 3 marks this -98 packet as a cmd and val pair.
            ps.output().writeByte(3);
            ps.output().writeByte(cmd);
            ps.output().writeByte(val);
        } catch (Exception ex) {
        }
        connection.send(ps);
        ps.close();
    }

    /**
     * Header-only command -4, with the stream closed after sending.
     */
    public final void sendQuit() {
        PacketStream ps = new PacketStream((byte) -4);
        connection.send(ps);
        ps.close();
    }

    public final void sendFiveBytes(byte a, byte b, byte c, byte d, byte e) {
        PacketStream ps = new PacketStream((byte) -98);
        try {
            // Sub-code 6 marks this -98 packet as carrying the five bytes that follow.
            ps.output().writeByte(6);
            ps.output().writeByte(a);
            ps.output().writeByte(b);
            ps.output().writeByte(c);
            ps.output().writeByte(d);
            ps.output().writeByte(e);
        } catch (Exception ex) {
        }
        connection.send(ps);
        ps.close();
    }

    /**
     * One status byte under command -17.
     */
    public final void sendStatus(byte status) {
        PacketStream ps = new PacketStream((byte) -17);
        try {
            ps.output().writeByte(status);
        } catch (Exception ex) {
        }
        connection.send(ps);
        ps.close();
    }

    /**
     * One boolean under command 16; setReady forwards here.
     */
    public final void sendBoolean(boolean b) {
        PacketStream ps = new PacketStream((byte) 16);
        try {
            ps.output().writeBoolean(b);
        } catch (Exception ex) {
        }
        connection.send(ps);
        ps.close();
    }

    /**
     * Header-only command -26.
     */
    public final void sendNoop() {
        PacketStream ps = new PacketStream((byte) -26);
        connection.send(ps);
    }

    /**
     * Each int goes out as a single byte with no length prefix. After the send, the length and
     * every value are printed to standard output.
     */
    public final void sendGunChange(int[] data) {
        PacketStream ps = new PacketStream((byte) 68);
        try {
            for (int i = 0; i < data.length; ++i) {
                ps.output().writeByte(data[i]);
            }
        } catch (Exception ex) {
        }
        connection.send(ps);
        ps.close();
        System.out.print(new StringBuffer().append("[bv] SendM changeGun lent=").append(data.length).append(" data=").toString());
        for (int j = 0; j < data.length; ++j) {
            System.out.print(new StringBuffer().append(" ").append(data[j]).append(",").toString());
        }
        System.out.println();
    }

    public final void sendEmpty103() {
        PacketStream ps = new PacketStream((byte) 103);
        connection.send(ps);
    }

    /**
     * Same field layout and bounce rule as sendFire, but under command 84 instead of 22.
     */
    public final void sendFireLogged(byte bulletType, short x, short y, short angle, byte force, byte bounce, byte shot) {
        PacketStream ps = new PacketStream((byte) 84);
        try {
            ps.output().writeByte(bulletType);
            ps.output().writeShort(x);
            ps.output().writeShort(y);
            ps.output().writeShort(angle);
            ps.output().writeByte(force);
            if (Bullet.isBouncing(bulletType)) {
                ps.output().writeByte(bounce);
            }
            ps.output().writeByte(shot);
        } catch (Exception ex) {
        }
        connection.send(ps);
        ps.close();
        StringBuffer append2 = new StringBuffer("[bv] SendWait_Fire bull: ").append(bulletType).append(" nShoot: ").append(shot).append(" force2= ").append(bounce);
    }

    public final void sendEmpty99() {
        PacketStream ps = new PacketStream((byte) 99);
        connection.send(ps);
    }

    /**
     * type and both longs follow only when mode is 1, making 1 + 1 + 8 + 8 = 18 payload bytes; any
     * other mode sends the mode byte alone.
     */
    public final void sendLongPair(byte mode, byte type, long value1, long value2) {
        PacketStream ps = new PacketStream((byte) -3);
        try {
            ps.output().writeByte(mode);
            if (mode == 1) {
                ps.output().writeByte(type);
                ps.output().writeLong(value1);
                ps.output().writeLong(value2);
            }
        } catch (Exception ex) {
        }
        connection.send(ps);
    }

    /**
     * Sends the microedition.platform system property as a string, followed by two fixed bytes,
     * under command 114.
     */
    public final void sendPlatformInfo() {
        PacketStream ps = new PacketStream((byte) 114);
        try {
            ps.output().writeUTF(System.getProperty("microedition.platform"));
            ps.output().writeByte(240);
            ps.output().writeByte(1);
        } catch (Exception ex) {
        }
        connection.send(ps);
    }

    /**
     * Header-only command 20, reached through sendRoomsLoaded.
     */
    public final void sendEmpty20() {
        PacketStream ps = new PacketStream((byte) 20);
        connection.send(ps);
        ps.close();
    }

    // Same command as sendQuit, but the packet stream is left open.
    public final void sendQuitKeepOpen() {
        PacketStream ps = new PacketStream((byte) -4);
        connection.send(ps);
    }

    /**
     * Header-only command -19, reached through sendTurnEnd.
     */
    public final void sendEmptyMinus19() {
        PacketStream ps = new PacketStream((byte) -19);
        connection.send(ps);
    }

    // ---- requests the packet handlers and screens make under these names ----
    /** Asks for big image i; the answer is command 92. */
    public final void requestBigImage(byte index) {
        // The index goes out as one byte.
        PacketStream ps = new PacketStream((byte) 92);
        try {
            ps.output().writeByte(index);
        } catch (Exception ex) {
        }
        connection.send(ps);
    }

    /**
     * Forwards to sendSlot, so the request goes out as command 90 with type and then version.
     */
    public final void requestData(byte type, byte version) {
        sendSlot(type, version);
    }

    /**
     * Goes out as command 126, and extra is written only for type 3 or 4.
     */
    public final void requestIcon(byte type, long id, byte extra) {
        sendLongWithOptional(type, id, extra);
    }

    /**
     * The short id is widened to a long, and type 1 means the -1 extra byte is never written, so
     * the payload is 9 bytes.
     */
    public final void requestClanIcon(short clanId) {
        sendLongWithOptional((byte) 1, clanId, (byte) -1);
    }

    /** A player's picture, 115 [id] (as game2's waiting room asks for each player's). */
    public final void requestProfile(int id) {
        // The cast narrows the int id to a short, e.g. 70000 becomes 4464, and 65536 becomes 0,
        // which sendItemId then ignores.
        sendItemId((short) id);
    }

    public final void requestRoom(byte room) {
        sendRoom(room);
    }

    public final void sendReady() {
        // Command 6 with no payload.
        sendEmpty();
    }

    public final void sendRoomsLoaded() {
        // Command 20 with no payload.
        sendEmpty20();
    }

    public final void sendEmptyV() {
        // Command 99 with no payload.
        sendEmpty99();
    }

    public final void sendEmptyW() {
        // Command 103 with no payload.
        sendEmpty103();
    }

    public final void sendEmptyX() {
        // Command 29 with no payload.
        sendEmptyAlt();
    }

    public final void sendSignal(byte type, int value) {
        // Command -14, with value narrowed to one byte.
        sendByteAndInt(type, value);
    }

    public final void sendStatusPair(byte b1, byte b2) {
        // Command 74 with the two bytes.
        sendBytePair(b1, b2);
    }

    public final void sendTurnEnd() {
        // Command -19 with no payload.
        sendEmptyMinus19();
    }

    public final void sendUseItem(byte item) {
        sendGuarded(item); // 26, as game0 uses an item; 75 is the map choice
    }

    public final void setReady(boolean ready) {
        // Command 16 carrying the boolean.
        sendBoolean(ready);
    }

    /** A new session: the messenger keeps nothing between sessions, so there is nothing to drop. */
    public final void reset() {
    }

    public final void sendSelection(byte type, int value) {
        // Same packet as sendSignal: command -14 with value narrowed to one byte.
        // SendSelectionAction uses the one-argument form instead.
        sendByteAndInt(type, value);
    }

    public final void sendItems(int[] slots) {
        // Command 102, with the ints sent without a count prefix.
        sendIntArray(slots);
    }
}
