/*
 * Builds and sends outgoing messages over one shared Connection held by a lazily created
 * singleton. Each send method creates a StreamBuffer from a fixed byte, writes its arguments in
 * order through getDataOutput(), passes the buffer to connection.sendMessage, and some then close
 * it. setConnection must run on the instance before any send that reaches sendMessage, since every
 * such send dereferences the connection field. Several methods append fields only when a flag
 * argument has one particular value, so the layout on the wire depends on that flag. Five methods
 * return without sending while GameState.actionsLocked is set.
 */
package game3;

public final class ServerMessages {

    /**
     * Created by the first getInstance call; every later call returns this same object, so the
     * connection set on it is seen by all callers.
     */
    private static ServerMessages instance;
    /**
     * Null until setConnection is called; a send method that reaches sendMessage before then fails
     * with a NullPointerException.
     */
    private Connection connection;

    /**
     * Creates the single instance on the first call and returns it on every call after; a newly
     * created instance has no connection until setConnection runs.
     */
    public static ServerMessages getInstance() {
        if (instance == null) {
            instance = new ServerMessages();
        }
        return instance;
    }

    /**
     * Sends a buffer built from byte 6 with no body written to it.
     */
    public final void sendHeartbeat() {
        StreamBuffer msg = new StreamBuffer((byte) 6);
        connection.sendMessage(msg);
        // close runs only after sendMessage has returned, so the buffer is handed over before it
        // is closed; the same order holds in every method here that closes.
        msg.close();
    }

    public final void sendFlag(byte value) {
        StreamBuffer msg = new StreamBuffer((byte) 28);
        // Any exception from a write is caught and dropped, and the buffer is still sent below
        // with whatever was written before the failure; the other methods with a body follow this
        // pattern, except sendThreeTexts.
        try {
            msg.getDataOutput().writeByte(value);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
        msg.close();
    }

    /**
     * Writes flag and then value as two byte fields; value arrives as an int but goes through
     * writeByte.
     */
    public final void sendFlagValue(byte flag, int value) {
        StreamBuffer msg = new StreamBuffer((byte) -14);
        try {
            msg.getDataOutput().writeByte(flag);
            msg.getDataOutput().writeByte(value);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
        msg.close();
    }

    /**
     * Writes bull, x, y, CHECK_X and wind, then force2 only when Projectile.isSpecialType(bull) is
     * true, then nShoot; a non-special bull gives six fields and a special one seven.
     */
    public final void sendWaitFire(byte bull, short x, short y, short CHECK_X, byte wind, byte force2, byte nShoot) {
        StreamBuffer msg = new StreamBuffer((byte) 22);
        try {
            msg.getDataOutput().writeByte(bull);
            msg.getDataOutput().writeShort(x);
            msg.getDataOutput().writeShort(y);
            msg.getDataOutput().writeShort(CHECK_X);
            msg.getDataOutput().writeByte(wind);
            // No marker records whether force2 was written, so its presence can be told only from
            // the bull value at the front.
            if (Projectile.isSpecialType(bull)) {
                msg.getDataOutput().writeByte(force2);
            }
            msg.getDataOutput().writeByte(nShoot);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
        msg.close();
        new StringBuffer("[bv] SendWait_Fire bull: ").append(bull).append(" nShoot: ").append(nShoot).append(" force2= ").append(force2).append(" X= ").append(x).append(" Y= ").append(y);
    }

    /**
     * Same single-int body as sendIntCode, sendIntCode2, sendIntJ and sendAchievementsRequest;
     * only the byte given to StreamBuffer differs.
     */
    public final void sendInt(int value) {
        StreamBuffer msg = new StreamBuffer((byte) 11);
        try {
            msg.getDataOutput().writeInt(value);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
        msg.close();
    }

    /**
     * One UTF string under byte 18; sendTextCode, sendTextCode2, sendTextM and sendChat write the
     * same body under other bytes.
     */
    public final void sendText(String text) {
        StreamBuffer msg = new StreamBuffer((byte) 18);
        try {
            msg.getDataOutput().writeUTF(text);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
        msg.close();
    }

    /**
     * Writes a and then b as two UTF strings, in that order.
     */
    public final void sendTwoTexts(String a, String b) {
        StreamBuffer msg = new StreamBuffer((byte) 81);
        try {
            msg.getDataOutput().writeUTF(a);
            msg.getDataOutput().writeUTF(b);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
    }

    public final void sendShort(short value) {
        StreamBuffer msg = new StreamBuffer((byte) 117);
        try {
            msg.getDataOutput().writeShort(value);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
    }

    /**
     * Does nothing while GameState.actionsLocked or Tank.shotReady is true; x and y are sent as
     * two shorts only when both are false.
     */
    public final void sendShortPair(short x, short y) {
        if (GameState.actionsLocked || Tank.shotReady) {
            return;
        }
        StreamBuffer msg = new StreamBuffer((byte) 53);
        try {
            msg.getDataOutput().writeShort(x);
            msg.getDataOutput().writeShort(y);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
        msg.close();
    }

    /**
     * Writes each element as an int with no length prefix, so the element count is not carried in
     * the message and an empty array sends a buffer with no body.
     */
    public final void sendIntArray(int[] arr) {
        StreamBuffer msg = new StreamBuffer((byte) 102);
        try {
            for (int i = 0; i < arr.length; i++) {
                msg.getDataOutput().writeInt(arr[i]);
                new StringBuffer("[bv] qweqwdasdsad= ").append(arr[i]);
            }
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
    }

    public final void sendSmallByte(byte value) {
        StreamBuffer msg = new StreamBuffer((byte) 58);
        try {
            msg.getDataOutput().writeByte(value);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
    }

    /**
     * value follows flag only when flag is 1; for example flag 1 with value 9 sends 1 then 9,
     * while flag 0 sends just 0 and value is dropped.
     */
    public final void sendOptionalByte(byte flag, byte value) {
        StreamBuffer msg = new StreamBuffer((byte) -23);
        try {
            msg.getDataOutput().writeByte(flag);
            if (flag == 1) {
                msg.getDataOutput().writeByte(value);
            }
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
        msg.close();
    }

    /**
     * a and flag are always written; b is appended only when flag is 2, so flag 2 gives three byte
     * fields and any other flag gives two.
     */
    public final void sendConditionalPair(byte a, byte flag, byte b) {
        StreamBuffer msg = new StreamBuffer((byte) -18);
        try {
            msg.getDataOutput().writeByte(a);
            msg.getDataOutput().writeByte(flag);
            if (flag == 2) {
                msg.getDataOutput().writeByte(b);
            }
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
    }

    /**
     * Takes an int but writes it with writeByte, like sendIntSmall and sendFlagValue's value.
     */
    public final void sendByteValue(int value) {
        StreamBuffer msg = new StreamBuffer((byte) 30);
        try {
            msg.getDataOutput().writeByte(value);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
        msg.close();
    }

    public final void sendRequest29() {
        StreamBuffer msg = new StreamBuffer((byte) 29);
        connection.sendMessage(msg);
        msg.close();
    }

    public final void sendByteCode(byte code) {
        StreamBuffer msg = new StreamBuffer((byte) 83);
        try {
            msg.getDataOutput().writeByte(code);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
        msg.close();
    }

    /**
     * a and b follow flag only when flag is 1; for any other flag both are dropped and only the
     * flag byte is sent.
     */
    public final void sendOptionalPair(byte flag, byte a, byte b) {
        StreamBuffer msg = new StreamBuffer((byte) -12);
        try {
            msg.getDataOutput().writeByte(flag);
            if (flag == 1) {
                msg.getDataOutput().writeByte(a);
                msg.getDataOutput().writeByte(b);
            }
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
    }

    /**
     * flag as a byte, then value as an int, under byte -25; sendByteIntG writes the same layout
     * under byte -2.
     */
    public final void sendByteInt(byte flag, int value) {
        StreamBuffer msg = new StreamBuffer((byte) -25);
        try {
            msg.getDataOutput().writeByte(flag);
            msg.getDataOutput().writeInt(value);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
        msg.close();
    }

    public final void sendIntCode(int value) {
        StreamBuffer msg = new StreamBuffer((byte) 32);
        try {
            msg.getDataOutput().writeInt(value);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
        msg.close();
    }

    public final void sendTextCode(String text) {
        StreamBuffer msg = new StreamBuffer((byte) 36);
        try {
            msg.getDataOutput().writeUTF(text);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
        msg.close();
    }

    /**
     * The body is always the int 0; no caller value is involved.
     */
    public final void sendZero() {
        StreamBuffer msg = new StreamBuffer((byte) 42);
        try {
            msg.getDataOutput().writeInt(0);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
        msg.close();
    }

    public final void sendIntCode2(int value) {
        StreamBuffer msg = new StreamBuffer((byte) 33);
        try {
            msg.getDataOutput().writeInt(value);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
        msg.close();
    }

    public final void sendTextCode2(String text) {
        StreamBuffer msg = new StreamBuffer((byte) 127);
        try {
            msg.getDataOutput().writeUTF(text);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
    }

    /**
     * Skipped entirely while GameState.actionsLocked is true; unlike sendShortPair, Tank.shotReady
     * is not checked here.
     */
    public final void sendByteGuarded(byte value) {
        if (GameState.actionsLocked) {
            return;
        }
        StreamBuffer msg = new StreamBuffer((byte) 26);
        try {
            msg.getDataOutput().writeByte(value);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
        msg.close();
    }

    public final void sendIntSmall(int value) {
        StreamBuffer msg = new StreamBuffer((byte) 56);
        try {
            msg.getDataOutput().writeByte(value);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
    }

    /**
     * WaitingDialogAction sends UpgradeScreen.selection through this method after showing its
     * dialog.
     */
    public final void sendByteAlt(byte value) {
        StreamBuffer msg = new StreamBuffer((byte) 69);
        try {
            msg.getDataOutput().writeByte(value);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
        msg.close();
    }

    /**
     * Fixed order code, value, text: the UTF string always follows the two byte fields.
     */
    public final void sendByteByteText(byte code, byte value, String text) {
        StreamBuffer msg = new StreamBuffer((byte) 8);
        try {
            msg.getDataOutput().writeByte(code);
            msg.getDataOutput().writeByte(value);
            msg.getDataOutput().writeUTF(text);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
        msg.close();
    }

    public final void sendAchievementsRequest(int value) {
        StreamBuffer msg = new StreamBuffer((byte) 34);
        try {
            msg.getDataOutput().writeInt(value);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
    }

    public final void sendByteB(byte value) {
        StreamBuffer msg = new StreamBuffer((byte) 75);
        try {
            msg.getDataOutput().writeByte(value);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
        msg.close();
    }

    /**
     * Bodiless, and suppressed while GameState.actionsLocked is set, as in sendTurnEnd.
     */
    public final void sendNoArgs23() {
        if (GameState.actionsLocked) {
            return;
        }
        StreamBuffer msg = new StreamBuffer((byte) 23);
        connection.sendMessage(msg);
        msg.close();
    }

    public final void sendChat(String text) {
        StreamBuffer msg = new StreamBuffer((byte) 9);
        try {
            msg.getDataOutput().writeUTF(text);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
        msg.close();
    }

    /**
     * stake as one byte followed by spins as an int.
     */
    public final void sendWheelSpin(byte stake, int spins) {
        StreamBuffer msg = new StreamBuffer((byte) 110);
        try {
            msg.getDataOutput().writeByte(stake);
            msg.getDataOutput().writeInt(spins);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
    }

    public final void sendBoardsRequest(byte room) {
        StreamBuffer msg = new StreamBuffer((byte) 7);
        try {
            msg.getDataOutput().writeByte(room);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
        msg.close();
    }

    /**
     * A locked state makes this call return with nothing sent; the call is not stored or retried
     * later.
     */
    public final void sendTurnEnd() {
        if (GameState.actionsLocked) {
            return;
        }
        StreamBuffer msg = new StreamBuffer((byte) 49);
        connection.sendMessage(msg);
        msg.close();
    }

    /**
     * BuyItemAction calls this with the selection minus UpgradeScreen.selectionLimit as a and 1 as
     * b.
     */
    public final void sendBytePair(byte a, byte b) {
        StreamBuffer msg = new StreamBuffer((byte) 74);
        try {
            msg.getDataOutput().writeByte(a);
            msg.getDataOutput().writeByte(b);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
    }

    public final void sendByteE(byte value) {
        StreamBuffer msg = new StreamBuffer((byte) 116);
        try {
            msg.getDataOutput().writeByte(value);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
    }

    /**
     * direction and button as bytes, then value as an int.
     */
    public final void sendBytesInt(byte direction, byte button, int value) {
        StreamBuffer msg = new StreamBuffer((byte) 72);
        try {
            msg.getDataOutput().writeByte(direction);
            msg.getDataOutput().writeByte(button);
            msg.getDataOutput().writeInt(value);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
    }

    public final void sendByteIntG(byte flag, int value) {
        StreamBuffer msg = new StreamBuffer((byte) -2);
        try {
            msg.getDataOutput().writeByte(flag);
            msg.getDataOutput().writeInt(value);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
    }

    /**
     * type and value are always written; slot follows only for type 3 or type 4, so type 3 sends
     * type, the long and slot, while type 1 sends type and the long only.
     */
    public final void sendLongOptional(byte type, long value, byte slot) {
        StreamBuffer msg = new StreamBuffer((byte) 126);
        try {
            msg.getDataOutput().writeByte(type);
            msg.getDataOutput().writeLong(value);
            if (type == 3) {
                msg.getDataOutput().writeByte(slot);
            }
            if (type == 4) {
                msg.getDataOutput().writeByte(slot);
            }
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
    }

    public final void sendByteShort(byte flag, short value) {
        StreamBuffer msg = new StreamBuffer((byte) 118);
        try {
            msg.getDataOutput().writeByte(flag);
            msg.getDataOutput().writeShort(value);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
    }

    /**
     * step then version, as two byte fields.
     */
    public final void sendDataDownloadStep(byte step, byte version) {
        StreamBuffer msg = new StreamBuffer((byte) 90);
        try {
            msg.getDataOutput().writeByte(step);
            msg.getDataOutput().writeByte(version);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
    }

    /**
     * count is written first, then count pairs of ints (xs[i], ys[i]) taken from the start of both
     * arrays, which need at least count entries each; count 2 gives count, xs[0], ys[0], xs[1],
     * ys[1], and a negative count is written but adds no pairs.
     */
    public final void sendBytePoints(byte count, int[] xs, int[] ys) {
        StreamBuffer msg = new StreamBuffer((byte) 79);
        try {
            msg.getDataOutput().writeByte(count);
            for (int i = 0; i < count; i++) {
                new StringBuffer("[bv] x= ").append(xs[i]).append(" y=").append(ys[i]);
                msg.getDataOutput().writeInt(xs[i]);
                msg.getDataOutput().writeInt(ys[i]);
            }
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
        msg.close();
    }

    /**
     * itemId as a byte, then amount as an int, under byte -21.
     */
    public final void sendGoldBuy(byte itemId, int amount) {
        new StringBuffer("[bv] Gop tien ").append(itemId).append(" soluong= ").append(amount);
        StreamBuffer msg = new StreamBuffer((byte) -21);
        try {
            msg.getDataOutput().writeByte(itemId);
            msg.getDataOutput().writeInt(amount);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
        msg.close();
    }

    public final void sendIntJ(int value) {
        StreamBuffer msg = new StreamBuffer((byte) 19);
        try {
            msg.getDataOutput().writeInt(value);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
        msg.close();
    }

    /**
     * Writes a, b and c and then a fixed fourth string; send and close sit inside the try, so if
     * any write throws nothing is sent at all, unlike the other methods here.
     */
    public final void sendThreeTexts(String a, String b, String c) {
        StreamBuffer msg = new StreamBuffer((byte) 1);
        try {
            msg.getDataOutput().writeUTF(a);
            msg.getDataOutput().writeUTF(b);
            msg.getDataOutput().writeUTF(c);
            msg.getDataOutput().writeUTF("z1");
            connection.sendMessage(msg);
            msg.close();
        } catch (Exception e) {
        }
    }

    /**
     * value as an int, then text as a UTF string.
     */
    public final void sendIntText(int value, String text) {
        StreamBuffer msg = new StreamBuffer((byte) 5);
        try {
            msg.getDataOutput().writeInt(value);
            msg.getDataOutput().writeUTF(text);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
        msg.close();
    }

    /**
     * Layout depends on type: type 1 writes values.length as a byte and each value as an int, type
     * 0 writes x as a short and y as a byte, and any other type sends the type byte alone; type 1
     * with {5, 7} sends 1, 2, 5, 7.
     */
    public final void sendMixed(byte type, int[] values, short x, byte y) {
        StreamBuffer msg = new StreamBuffer((byte) 104);
        try {
            msg.getDataOutput().writeByte(type);
            if (type == 1) {
                msg.getDataOutput().writeByte(values.length);
                for (int i = 0; i < values.length; i++) {
                    msg.getDataOutput().writeInt(values[i]);
                }
            }
            if (type == 0) {
                msg.getDataOutput().writeShort(x);
                msg.getDataOutput().writeByte(y);
            }
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
    }

    /**
     * Replaces the connection used by every later send, for all callers of the shared instance.
     */
    public final void setConnection(Connection conn) {
        this.connection = conn;
    }

    public final void sendByteL(byte value) {
        StreamBuffer msg = new StreamBuffer((byte) 120);
        try {
            msg.getDataOutput().writeByte(value);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
    }

    public final void sendTextM(String text) {
        StreamBuffer msg = new StreamBuffer((byte) 54);
        try {
            msg.getDataOutput().writeUTF(text);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
        msg.close();
    }

    /**
     * text is written only when value is 1; any other value sends the byte alone.
     */
    public final void sendByteText(byte value, String text) {
        StreamBuffer msg = new StreamBuffer((byte) 122);
        try {
            msg.getDataOutput().writeByte(value);
            if (value == 1) {
                msg.getDataOutput().writeUTF(text);
            }
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
        msg.close();
    }

    public final void sendShortRemove(short id) {
        // 0 and -1 return before the cache lookup, so they are neither looked up nor sent.
        if (id == 0 || id == -1) {
            return;
        }
        // A cached image is applied locally instead of being requested again
        if (GameCanvas.imageCache.containsKey(id)) {
            ServerMessageHandler.updateItemImage(id, GameCanvas.imageCache.get(id));
            return;
        }
        // Reached only for an id that is neither 0, -1 nor in GameCanvas.imageCache; the id is
        // then sent as a short.
        StreamBuffer msg = new StreamBuffer((byte) 115);
        try {
            msg.getDataOutput().writeShort(id);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
    }

    /**
     * Only flag 0 carries data: count, then count (ids[i], values[i]) int pairs from the start of
     * both arrays, which need at least count entries each; any other flag sends just the flag
     * byte.
     */
    public final void sendArrays(byte flag, byte count, int[] ids, int[] values) {
        StreamBuffer msg = new StreamBuffer((byte) 17);
        try {
            msg.getDataOutput().writeByte(flag);
            if (flag == 0) {
                msg.getDataOutput().writeByte(count);
                for (int i = 0; i < count; i++) {
                    msg.getDataOutput().writeInt(ids[i]);
                    msg.getDataOutput().writeInt(values[i]);
                    new StringBuffer("[bv] ID= ").append(ids[i]);
                }
            }
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
    }

    /**
     * Same two-short body as sendShortPair under byte 21, but only GameState.actionsLocked blocks
     * it.
     */
    public final void sendShortPairO(short x, short y) {
        if (GameState.actionsLocked) {
            return;
        }
        StreamBuffer msg = new StreamBuffer((byte) 21);
        try {
            msg.getDataOutput().writeShort(x);
            msg.getDataOutput().writeShort(y);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
        msg.close();
    }

    /**
     * Three UTF strings in order, with no fixed fourth string as sendThreeTexts adds.
     */
    public final void sendThreeTextsO(String a, String b, String c) {
        StreamBuffer msg = new StreamBuffer((byte) 77);
        try {
            msg.getDataOutput().writeUTF(a);
            msg.getDataOutput().writeUTF(b);
            msg.getDataOutput().writeUTF(c);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
        msg.close();
    }

    /**
     * flag as a boolean, then value as an int.
     */
    public final void sendBoolInt(boolean flag, int value) {
        StreamBuffer msg = new StreamBuffer((byte) 78);
        try {
            msg.getDataOutput().writeBoolean(flag);
            msg.getDataOutput().writeInt(value);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
        msg.close();
    }

    public final void sendLeaveRoom() {
        StreamBuffer msg = new StreamBuffer((byte) 15);
        connection.sendMessage(msg);
        msg.close();
    }

    /**
     * Writes exactly arr[0] through arr[4]; later elements are ignored, and an array shorter than
     * five ends the body early through the catch while the partial buffer is still sent.
     */
    public final void sendShortArray(short[] arr) {
        StreamBuffer msg = new StreamBuffer((byte) 98);
        try {
            msg.getDataOutput().writeShort(arr[0]);
            msg.getDataOutput().writeShort(arr[1]);
            msg.getDataOutput().writeShort(arr[2]);
            msg.getDataOutput().writeShort(arr[3]);
            msg.getDataOutput().writeShort(arr[4]);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
    }

    /**
     * sendByteArray, sendByteFlags and sendBytesSix share byte -98 and each starts with a fixed
     * first byte of 1, 3 or 6; here the 1 is followed by arr[0] through arr[5], so arr needs at
     * least six entries.
     */
    public final void sendByteArray(byte[] arr) {
        StreamBuffer msg = new StreamBuffer((byte) -98);
        try {
            msg.getDataOutput().writeByte(1);
            for (int i = 0; i < 6; i++) {
                msg.getDataOutput().writeByte(arr[i]);
            }
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
        msg.close();
    }

    public final void sendNoArgs71() {
        StreamBuffer msg = new StreamBuffer((byte) 71);
        connection.sendMessage(msg);
        msg.close();
    }

    /**
     * Fixed 3, then flag1 and flag2, three byte fields in all.
     */
    public void sendByteFlags(byte flag1, byte flag2) {
        StreamBuffer msg = new StreamBuffer((byte) -98);
        try {
            msg.getDataOutput().writeByte(3);
            msg.getDataOutput().writeByte(flag1);
            msg.getDataOutput().writeByte(flag2);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
        msg.close();
    }

    /**
     * Same bodiless -4 buffer as sendNoArgs4b; this one also closes the buffer after sending.
     */
    public final void sendNoArgs4() {
        StreamBuffer msg = new StreamBuffer((byte) -4);
        connection.sendMessage(msg);
        msg.close();
    }

    /**
     * Fixed 6 followed by a through e, six byte fields in all.
     */
    public final void sendBytesSix(byte a, byte b, byte c, byte d, byte e) {
        StreamBuffer msg = new StreamBuffer((byte) -98);
        try {
            msg.getDataOutput().writeByte(6);
            msg.getDataOutput().writeByte(a);
            msg.getDataOutput().writeByte(b);
            msg.getDataOutput().writeByte(c);
            msg.getDataOutput().writeByte(d);
            msg.getDataOutput().writeByte(e);
        } catch (Exception ex) {
        }
        connection.sendMessage(msg);
        msg.close();
    }

    public final void sendByteT(byte value) {
        StreamBuffer msg = new StreamBuffer((byte) -17);
        try {
            msg.getDataOutput().writeByte(value);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
        msg.close();
    }

    public final void sendBool(boolean value) {
        StreamBuffer msg = new StreamBuffer((byte) 16);
        try {
            msg.getDataOutput().writeBoolean(value);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
        msg.close();
    }

    public final void sendClientIdRequest() {
        StreamBuffer msg = new StreamBuffer((byte) -26);
        connection.sendMessage(msg);
    }

    /**
     * Each int goes through writeByte, one field per element with no count prefix; after sending,
     * the values are printed, so {2, 5} prints "[bv] SendM changeGun lent=2 data= 2, 5,".
     */
    public final void sendChangeGun(int[] data) {
        StreamBuffer msg = new StreamBuffer((byte) 68);
        try {
            for (int i = 0; i < data.length; i++) {
                msg.getDataOutput().writeByte(data[i]);
            }
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
        msg.close();
        System.out.print("[bv] SendM changeGun lent=" + data.length + " data=");
        for (int i = 0; i < data.length; i++) {
            System.out.print(" " + data[i] + ",");
        }
        System.out.println();
    }

    public final void sendNoArgs103() {
        StreamBuffer msg = new StreamBuffer((byte) 103);
        connection.sendMessage(msg);
    }

    /**
     * Same field order and isSpecialType rule for force2 as sendWaitFire, under byte 84 instead of
     * 22.
     */
    public final void sendFireReport(byte bull, short x, short y, short CHECK_X, byte wind, byte force2, byte nShoot) {
        StreamBuffer msg = new StreamBuffer((byte) 84);
        try {
            msg.getDataOutput().writeByte(bull);
            msg.getDataOutput().writeShort(x);
            msg.getDataOutput().writeShort(y);
            msg.getDataOutput().writeShort(CHECK_X);
            msg.getDataOutput().writeByte(wind);
            if (Projectile.isSpecialType(bull)) {
                msg.getDataOutput().writeByte(force2);
            }
            msg.getDataOutput().writeByte(nShoot);
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
        msg.close();
        new StringBuffer("[bv] SendWait_Fire bull: ").append(bull).append(" nShoot: ").append(nShoot).append(" force2= ").append(force2);
    }

    public final void sendNoArgs99() {
        StreamBuffer msg = new StreamBuffer((byte) 99);
        connection.sendMessage(msg);
    }

    /**
     * sub and two longs follow flag only when flag is 1, giving byte, byte, long, long; any other
     * flag sends just the flag byte.
     */
    public final void sendLongs(byte flag, byte sub, long v1, long v2) {
        StreamBuffer msg = new StreamBuffer((byte) -3);
        try {
            msg.getDataOutput().writeByte(flag);
            if (flag == 1) {
                msg.getDataOutput().writeByte(sub);
                msg.getDataOutput().writeLong(v1);
                msg.getDataOutput().writeLong(v2);
            }
        } catch (Exception e) {
        }
        connection.sendMessage(msg);
    }

    /**
     * Writes the microedition.platform system property as a UTF string, then two fixed bytes;
     * getProperty returns null when the property is absent, and if that write throws, the two
     * bytes are skipped but the buffer is still sent.
     */
    public final void sendPlatformInfo() {
        StreamBuffer msg = new StreamBuffer((byte) 114);
        try {
            msg.getDataOutput().writeUTF(System.getProperty("microedition.platform"));
            msg.getDataOutput().writeByte(240);
            msg.getDataOutput().writeByte(1);
        } catch (Exception ex) {
        }
        connection.sendMessage(msg);
    }

    public final void sendNoArgs20() {
        StreamBuffer msg = new StreamBuffer((byte) 20);
        connection.sendMessage(msg);
        msg.close();
    }

    public final void sendNoArgs4b() {
        StreamBuffer msg = new StreamBuffer((byte) -4);
        connection.sendMessage(msg);
    }

    /**
     * Bodiless buffer from byte -19, sent without being closed afterwards.
     */
    public final void sendTimeUp() {
        StreamBuffer msg = new StreamBuffer((byte) -19);
        connection.sendMessage(msg);
    }
}
