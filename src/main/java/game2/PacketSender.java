/*
 * Builds client-to-server packets and hands them to one shared MessageSender. Each send method
 * creates a PacketBuffer tagged with a one-byte opcode and writes its fields through getOutput()
 * in a fixed order. It then passes the buffer to connection, and many methods close it afterwards.
 * Except in sendThreeStrings, the writes sit in a try whose catch discards exceptions, and the
 * send comes after it, so a packet still goes out with whatever was written before a failure.
 * Several payloads add fields only when a leading mode byte has a given value, so their length
 * depends on that byte. The short wrappers at the end map screen actions onto these senders, and
 * connection must be set, as getInstance does, before any send.
 */
package game2;

public final class PacketSender {
    /**
     * Target for every packet; it stays null until setConnection runs, so sending through an
     * instance built any other way fails on the first send.
     */
    private MessageSender connection;
    /**
     * Shared instance, created lazily by getInstance.
     */
    private static PacketSender instance;


    /**
     * On the first call this creates the instance and wires it to NetworkClient.getInstance().
     * Later calls return that same object and keep whatever connection setConnection last gave it.
     */
    public static PacketSender getInstance() {
        if (instance == null) {
            instance = new PacketSender();
            instance.setConnection(NetworkClient.getInstance());
        }
        return instance;
    }

    /**
     * Opcode 6 with no payload. The buffer is sent first and closed only afterwards; requestShop
     * sends this same packet.
     */
    public final void sendHeartbeat() {

        var buffer = new PacketBuffer((byte)6);
        this.connection.send(buffer);
        buffer.close();
    }

    /**
     * Opcode 28 with one byte; joinRoomType routes through here.
     */
    public final void sendByteMessage(final byte action) {
        final PacketBuffer buffer = new PacketBuffer((byte)28);
        try {
            buffer.getOutput().writeByte(action);
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
        buffer.close();
    }

    /**
     * Opcode -14: the action byte, then buff through writeByte, which keeps only the low eight
     * bits of the int. A page of 300 goes out as 44 (300 - 256). requestArea uses this.
     */
    public final void sendByteInt(final byte action, final int buff) {
        final PacketBuffer buffer = new PacketBuffer((byte)-14);
        try {
            buffer.getOutput().writeByte((int)action);
            buffer.getOutput().writeByte(buff);
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
        buffer.close();
    }

    /**
     * Opcode 22 shot: type byte, then three shorts in the order angle, dir, x, then power. The
     * force byte follows only when Bullet.hasSecondForce(type) is true, and nShoot comes last. The
     * payload is 9 bytes or 10 with force, so where nShoot sits depends on the same test of type.
     */
    public final void sendFireShot(final byte type, final short angle, final short dir, final short x, final byte power, final byte force, final byte nShoot) {
        final PacketBuffer buffer = new PacketBuffer((byte)22);
        try {
            buffer.getOutput().writeByte((int)type);
            buffer.getOutput().writeShort((int)angle);
            buffer.getOutput().writeShort((int)dir);
            buffer.getOutput().writeShort((int)x);
            buffer.getOutput().writeByte((int)power);
            // The force byte is dropped entirely rather than zeroed when the bullet type has no
            // second force.
            if (Bullet.hasSecondForce(type)) {
                buffer.getOutput().writeByte((int)force);
            }
            buffer.getOutput().writeByte((int)nShoot);
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
        buffer.close();
        final StringBuffer sb2 = new StringBuffer("[bv] SendWait_Fire bull: ");
        sb2.append(type);
        sb2.append(" nShoot: ");
        sb2.append(nShoot);
        sb2.append(" force2= ");
        sb2.append(force);
        sb2.append(" X= ");
        sb2.append(angle);
        sb2.append(" Y= ");
        sb2.append(dir);
    }

    /**
     * Opcode 11 carrying one four-byte int.
     */
    public final void sendIntMessage(final int action) {
        final PacketBuffer buffer = new PacketBuffer((byte)11);
        try {
            buffer.getOutput().writeInt(action);
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
        buffer.close();
    }

    /**
     * Opcode 18 carrying one string written with writeUTF.
     */
    public final void sendStringMessage(final String action) {
        final PacketBuffer buffer = new PacketBuffer((byte)18);
        try {
            buffer.getOutput().writeUTF(action);
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
        buffer.close();
    }

    /**
     * Opcode 81: two writeUTF strings, action first and then buff.
     */
    public final void sendTwoStrings(final String action, final String buff) {
        final PacketBuffer buffer = new PacketBuffer((byte)81);
        try {
            buffer.getOutput().writeUTF(action);
            buffer.getOutput().writeUTF(buff);
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
    }

    /**
     * Opcode 117 with one short; requestClan narrows its int id to short before calling this.
     */
    public final void sendShortMessage(final short action) {
        final PacketBuffer buffer = new PacketBuffer((byte)117);
        try {
            buffer.getOutput().writeShort((int)action);
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
    }

    /**
     * Opcode 53 with two shorts, sent only while neither BattleScreen.autoMode nor
     * Character.debugFlag is set; otherwise the call does nothing. sendDeathPosition goes through
     * here.
     */
    public final void sendShortPair(final short angle, final short dir) {
        if (!BattleScreen.autoMode && !Character.debugFlag) {
            final PacketBuffer buffer = new PacketBuffer((byte)53);
            try {
                buffer.getOutput().writeShort((int)angle);
                buffer.getOutput().writeShort((int)dir);
            }
            catch (Exception ex) {}
            this.connection.send(buffer);
            buffer.close();
        }
    }

    /**
     * Opcode 102: each element is written as a four-byte int with no count in front, so an empty
     * array sends the opcode alone.
     */
    public final void sendIntArray(final int[] buff) {
        final PacketBuffer buffer = new PacketBuffer((byte)102);
        try {
            for (int i = 0; i < buff.length; ++i) {
                buffer.getOutput().writeInt(buff[i]);
                final StringBuffer sb2 = new StringBuffer("[bv] qweqwdasdsad= ");
                sb2.append(buff[i]);
            }
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
    }

    /**
     * Opcode 58 with one byte.
     */
    public final void sendByteOp58(final byte playerID) {
        final PacketBuffer buffer = new PacketBuffer((byte)58);
        try {
            buffer.getOutput().writeByte((int)playerID);
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
    }

    /**
     * Opcode -23: the action byte, with buff appended only when action is 1. For example (1, 5)
     * writes two bytes and (2, 5) writes one. requestQuests uses this.
     */
    public final void sendOptionalByte(final byte action, final byte buff) {
        final PacketBuffer buffer = new PacketBuffer((byte)-23);
        try {
            buffer.getOutput().writeByte((int)action);
            if (action == 1) {
                buffer.getOutput().writeByte((int)buff);
            }
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
        buffer.close();
    }

    /**
     * Opcode -18: type and action are always written, and buff only when action is 2, giving a
     * payload of 2 or 3 bytes.
     */
    public final void sendByteTriple(final byte type, final byte action, final byte buff) {
        final PacketBuffer buffer = new PacketBuffer((byte)-18);
        try {
            buffer.getOutput().writeByte((int)type);
            buffer.getOutput().writeByte((int)action);
            if (action == 2) {
                buffer.getOutput().writeByte((int)buff);
            }
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
    }

    /**
     * Opcode 30: status is an int, but only its low eight bits are written.
     */
    public final void sendByteValue(final int status) {
        final PacketBuffer buffer = new PacketBuffer((byte)30);
        try {
            buffer.getOutput().writeByte(status);
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
        buffer.close();
    }

    /**
     * Opcode 29 with no payload; requestMissions sends it.
     */
    public final void sendEmptyOp29() {
        final PacketBuffer buffer = new PacketBuffer((byte)29);
        this.connection.send(buffer);
        buffer.close();
    }

    /**
     * Opcode 83 with one byte; sendAutoModeOff goes through here.
     */
    public final void sendByteOp83(final byte action) {
        final PacketBuffer buffer = new PacketBuffer((byte)83);
        try {
            buffer.getOutput().writeByte((int)action);
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
        buffer.close();
    }

    /**
     * Opcode -12: the action byte, then buff and buff1 only when action is 1, so the payload is 1
     * or 3 bytes. requestRanking uses this.
     */
    public final void sendConditionalBytes(final byte action, final byte buff, final byte buff1) {
        final PacketBuffer buffer = new PacketBuffer((byte)-12);
        try {
            buffer.getOutput().writeByte((int)action);
            if (action == 1) {
                buffer.getOutput().writeByte((int)buff);
                buffer.getOutput().writeByte((int)buff1);
            }
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
    }

    /**
     * Opcode -25: a byte, then a four-byte int (five bytes in all). sendByteIntOp1 forwards here.
     */
    public final void sendByteIntOpMinus25(final byte action, final int buff) {
        final PacketBuffer buffer = new PacketBuffer((byte)-25);
        try {
            buffer.getOutput().writeByte((int)action);
            buffer.getOutput().writeInt(buff);
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
        buffer.close();
    }

    /**
     * Opcode 32 with one int.
     */
    public final void sendIntOp32(final int action) {
        final PacketBuffer buffer = new PacketBuffer((byte)32);
        try {
            buffer.getOutput().writeInt(action);
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
        buffer.close();
    }

    /**
     * Opcode 36 with one writeUTF string.
     */
    public final void sendStringOp36(final String action) {
        final PacketBuffer buffer = new PacketBuffer((byte)36);
        try {
            buffer.getOutput().writeUTF(action);
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
        buffer.close();
    }

    /**
     * Opcode 42 whose payload is always the four-byte int 0.
     */
    public final void sendZeroInt() {
        final PacketBuffer buffer = new PacketBuffer((byte)42);
        try {
            buffer.getOutput().writeInt(0);
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
        buffer.close();
    }

    /**
     * Opcode 33 with one int.
     */
    public final void sendIntOp33(final int action) {
        final PacketBuffer buffer = new PacketBuffer((byte)33);
        try {
            buffer.getOutput().writeInt(action);
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
        buffer.close();
    }

    /**
     * Opcode 127 with one string; sendChat sends its text through here.
     */
    public final void sendStringOp127(final String action) {
        final PacketBuffer buffer = new PacketBuffer((byte)127);
        try {
            buffer.getOutput().writeUTF(action);
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
    }

    /**
     * Opcode 26 with one byte, skipped entirely while BattleScreen.autoMode is true.
     */
    public final void sendGuardedByte(final byte action) {
        if (!BattleScreen.autoMode) {
            final PacketBuffer buffer = new PacketBuffer((byte)26);
            try {
                buffer.getOutput().writeByte((int)action);
            }
            catch (Exception ex) {}
            this.connection.send(buffer);
            buffer.close();
        }
    }

    /**
     * Opcode 56: the int argument is cut to its low eight bits, so 256 goes out as 0.
     */
    public final void sendByteOp56(final int action) {
        final PacketBuffer buffer = new PacketBuffer((byte)56);
        try {
            buffer.getOutput().writeByte(action);
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
    }

    /**
     * Opcode 69 with one byte; SendSelectedSlotAction sends the selected slot index this way.
     */
    public final void sendByteOp69(final byte action) {
        final PacketBuffer buffer = new PacketBuffer((byte)69);
        try {
            buffer.getOutput().writeByte((int)action);
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
        buffer.close();
    }

    /**
     * Opcode 8: two bytes, then a writeUTF string.
     */
    public final void sendByteByteString(final byte action, final byte buff, final String buff1) {
        final PacketBuffer buffer = new PacketBuffer((byte)8);
        try {
            buffer.getOutput().writeByte((int)action);
            buffer.getOutput().writeByte((int)buff);
            buffer.getOutput().writeUTF(buff1);
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
        buffer.close();
    }

    /**
     * Opcode 34 with one int; requestProfile passes the user id here.
     */
    public final void sendIntOp34(final int action) {
        final PacketBuffer buffer = new PacketBuffer((byte)34);
        try {
            buffer.getOutput().writeInt(action);
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
    }

    /**
     * Opcode 75 with one byte.
     */
    public final void sendByteOp75(final byte action) {
        final PacketBuffer buffer = new PacketBuffer((byte)75);
        try {
            buffer.getOutput().writeByte((int)action);
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
        buffer.close();
    }

    /**
     * Opcode 23 with no payload, skipped while BattleScreen.autoMode is true; requestFriends uses
     * it.
     */
    public final void sendGuardedEmptyOp23() {
        if (!BattleScreen.autoMode) {
            final PacketBuffer buffer = new PacketBuffer((byte)23);
            this.connection.send(buffer);
            buffer.close();
        }
    }

    /**
     * Opcode 9 with one string.
     */
    public final void sendStringOp9(final String action) {
        final PacketBuffer buffer = new PacketBuffer((byte)9);
        try {
            buffer.getOutput().writeUTF(action);
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
        buffer.close();
    }

    /**
     * Opcode 110: a byte, then an int. The layout matches opcodes -25 and -2, but the opcode
     * differs.
     */
    public final void sendByteIntOp110(final byte action, final int buff) {
        final PacketBuffer buffer = new PacketBuffer((byte)110);
        try {
            buffer.getOutput().writeByte((int)action);
            buffer.getOutput().writeInt(buff);
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
    }

    /**
     * Opcode 7 with one byte.
     */
    public final void sendByteOp7(final byte action) {
        final PacketBuffer buffer = new PacketBuffer((byte)7);
        try {
            buffer.getOutput().writeByte((int)action);
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
        buffer.close();
    }

    /**
     * Opcode 49 with no payload, skipped in auto mode; sendRequest routes here.
     */
    public final void sendGuardedEmptyOp49() {
        if (!BattleScreen.autoMode) {
            final PacketBuffer buffer = new PacketBuffer((byte)49);
            this.connection.send(buffer);
            buffer.close();
        }
    }

    /**
     * Opcode 74 with two bytes; PurchaseAction and requestEquipment both use it.
     */
    public final void sendBytePairOp74(final byte action, final byte buff) {
        final PacketBuffer buffer = new PacketBuffer((byte)74);
        try {
            buffer.getOutput().writeByte((int)action);
            buffer.getOutput().writeByte((int)buff);
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
    }

    /**
     * Opcode 116 with one byte; requestCharge uses it.
     */
    public final void sendByteOp116(final byte action) {
        final PacketBuffer buffer = new PacketBuffer((byte)116);
        try {
            buffer.getOutput().writeByte((int)action);
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
    }

    /**
     * Opcode 72: two bytes, then an int (six bytes).
     */
    public final void sendByteByteInt(final byte action, final byte buff, final int buff1) {
        final PacketBuffer buffer = new PacketBuffer((byte)72);
        try {
            buffer.getOutput().writeByte((int)action);
            buffer.getOutput().writeByte((int)buff);
            buffer.getOutput().writeInt(buff1);
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
    }

    /**
     * Opcode -2: a byte, then an int.
     */
    public final void sendByteIntOp2(final byte action, final int buff) {
        final PacketBuffer buffer = new PacketBuffer((byte)-2);
        try {
            buffer.getOutput().writeByte((int)action);
            buffer.getOutput().writeInt(buff);
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
    }

    /**
     * Opcode 126: the action byte and an eight-byte long, then buff1 only when action is 3 or 4.
     * Because action can match only one of the two tests, at most one byte is appended, giving 9
     * or 10 bytes.
     */
    public final void sendLongOptions(final byte action, final long buff, final byte buff1) {
        final PacketBuffer buffer = new PacketBuffer((byte)126);
        try {
            buffer.getOutput().writeByte((int)action);
            buffer.getOutput().writeLong(buff);
            if (action == 3) {
                buffer.getOutput().writeByte((int)buff1);
            }
            if (action == 4) {
                buffer.getOutput().writeByte((int)buff1);
            }
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
    }

    /**
     * Opcode 118: a byte, then a short; sendGiftRequest uses this.
     */
    public final void sendByteShort(final byte action, final short buff) {
        final PacketBuffer buffer = new PacketBuffer((byte)118);
        try {
            buffer.getOutput().writeByte((int)action);
            buffer.getOutput().writeShort((int)buff);
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
    }

    /**
     * Opcode 90 with two bytes; sendBuySlotRequest passes slot then type.
     */
    public final void sendBytePairOp90(final byte action, final byte buff) {
        final PacketBuffer buffer = new PacketBuffer((byte)90);
        try {
            buffer.getOutput().writeByte((int)action);
            buffer.getOutput().writeByte((int)buff);
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
    }

    /**
     * Opcode 79: action is both the count byte and the loop bound, and the pairs are written
     * interleaved. For example action 2 with buff {10, 20} and buff1 {30, 40} writes 2, 10, 30,
     * 20, 40. Both arrays need at least action entries, and a count of 0 or below writes only the
     * count.
     */
    public final void sendIntArrayPairs(final byte action, final int[] buff, final int[] buff1) {
        final PacketBuffer buffer = new PacketBuffer((byte)79);
        try {
            buffer.getOutput().writeByte((int)action);
            for (int i = 0; i < action; ++i) {
                final StringBuffer sb = new StringBuffer("[bv] x= ");
                sb.append(buff[i]);
                sb.append(" y=");
                sb.append(buff1[i]);
                buffer.getOutput().writeInt(buff[i]);
                buffer.getOutput().writeInt(buff1[i]);
            }
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
        buffer.close();
    }

    /**
     * Opcode -21: a byte, then an int (five bytes).
     */
    public final void sendPurchaseRequest(final byte action, final int buff) {
        final StringBuffer sb = new StringBuffer("[bv] Gop tien ");
        sb.append(action);
        sb.append(" soluong= ");
        sb.append(buff);
        final PacketBuffer buffer = new PacketBuffer((byte)-21);
        try {
            buffer.getOutput().writeByte((int)action);
            buffer.getOutput().writeInt(buff);
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
        buffer.close();
    }

    /**
     * Opcode 19 with one int.
     */
    public final void sendIntOp19(final int action) {
        final PacketBuffer buffer = new PacketBuffer((byte)19);
        try {
            buffer.getOutput().writeInt(action);
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
        buffer.close();
    }

    /**
     * Opcode 1: three caller strings, then a fixed fourth string. Here send and close sit inside
     * the try, so if any write throws, nothing is sent.
     */
    public final void sendThreeStrings(final String action, final String buff, final String buff1) {
        final PacketBuffer buffer = new PacketBuffer((byte)1);
        try {
            buffer.getOutput().writeUTF(action);
            buffer.getOutput().writeUTF(buff);
            buffer.getOutput().writeUTF(buff1);
            buffer.getOutput().writeUTF("z1");
            this.connection.send(buffer);
            buffer.close();
        }
        catch (Exception ex) {}
    }

    /**
     * Opcode 5: an int, then a writeUTF string.
     */
    public final void sendIntString(final int action, final String buff) {
        final PacketBuffer buffer = new PacketBuffer((byte)5);
        try {
            buffer.getOutput().writeInt(action);
            buffer.getOutput().writeUTF(buff);
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
        buffer.close();
    }

    // Mode 1 sends the id list, mode 0 sends the short and the trailing byte.
    public final void sendMixedArrays(final byte mode, final int[] whitePID, final short aId1, final byte option) {
        // Opcode 104. Modes other than 0 and 1 send just the mode byte, and whitePID is read only
        // in mode 1.
        final PacketBuffer buffer = new PacketBuffer((byte)104);
        try {
            buffer.getOutput().writeByte((int)mode);
            if (mode == 1) {
                // The count is a single byte, so only lists of up to 255 ids give a matching
                // count. A list of 300 would be announced as 44, while all 300 ints still follow.
                buffer.getOutput().writeByte(whitePID.length);
                for (int i = 0; i < whitePID.length; ++i) {
					buffer.getOutput().writeInt(whitePID[i]);
                }
            }
            if (mode == 0) {
                buffer.getOutput().writeShort((int)aId1);
                buffer.getOutput().writeByte((int)option);
            }
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
    }

    /**
     * Replaces the target for every later send on this instance.
     */
    public final void setConnection(final MessageSender connection) {
        this.connection = connection;
    }

    /**
     * Opcode 120 with one byte; sendItemUse uses it.
     */
    public final void sendByteOp120(final byte action) {
        final PacketBuffer buffer = new PacketBuffer((byte)120);
        try {
            buffer.getOutput().writeByte((int)action);
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
    }

    /**
     * Opcode 54 with one string.
     */
    public final void sendStringOp54(final String action) {
        final PacketBuffer buffer = new PacketBuffer((byte)54);
        try {
            buffer.getOutput().writeUTF(action);
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
        buffer.close();
    }

    /**
     * Opcode 122: the id byte, with name written only when id is 1. requestList passes its filter
     * here, so the filter is sent only for type 1.
     */
    public final void sendByteString(final byte id, final String name) {
        final PacketBuffer buffer = new PacketBuffer((byte)122);
        try {
            buffer.getOutput().writeByte((int)id);
            if (id == 1) {
                buffer.getOutput().writeUTF(name);
            }
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
        buffer.close();
    }

    /**
     * Opcode 115 image request. An itemID of 0 or -1 does nothing at all.
     */
    public final void sendShortWithCache(final short itemID) {
        if (itemID != 0 && itemID != -1) {
            // Use the cached data when present instead of asking the server.
            if (GameCanvas.imageCache.contains(itemID)) {
                // On a cache hit the stored image goes straight to
                // ServerMessageHandler.updateImage and no packet is sent.
                ServerMessageHandler.updateImage(itemID, GameCanvas.imageCache.getImage(itemID));
            }
            else {
                final PacketBuffer buffer = new PacketBuffer((byte)115);
                try {
                    buffer.getOutput().writeShort((int)itemID);
                }
                catch (Exception ex) {}
                this.connection.send(buffer);
            }
        }
    }

    /**
     * Opcode 17: the type byte. Only when type is 0 does ID follow as a count byte, then ID pairs
     * of ints (teamID[i], myNation[i]). Both arrays need at least ID entries, and other types send
     * only the type.
     */
    public final void sendByteIntPairs(final byte type, final byte ID, final int[] teamID, final int[] myNation) {
        final PacketBuffer buffer = new PacketBuffer((byte)17);
        try {
            buffer.getOutput().writeByte((int)type);
            if (type == 0) {
                buffer.getOutput().writeByte((int)ID);
                for (int i = 0; i < ID; ++i) {
                    buffer.getOutput().writeInt(teamID[i]);
                    buffer.getOutput().writeInt(myNation[i]);
                    final StringBuffer sb = new StringBuffer("[bv] ID= ");
                    sb.append(teamID[i]);
                }
            }
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
    }

    /**
     * Opcode 21 with two shorts, skipped in auto mode; sendMovePosition uses it.
     */
    public final void sendShortPairOp21(final short aId, final short type) {
        if (!BattleScreen.autoMode) {
            final PacketBuffer buffer = new PacketBuffer((byte)21);
            try {
                buffer.getOutput().writeShort((int)aId);
                buffer.getOutput().writeShort((int)type);
            }
            catch (Exception ex) {}
            this.connection.send(buffer);
            buffer.close();
        }
    }

    /**
     * Opcode 77: three writeUTF strings in argument order; sendGiftCode passes code, a, b.
     */
    public final void sendThreeStringsOp77(final String username, final String password, final String type) {
        final PacketBuffer buffer = new PacketBuffer((byte)77);
        try {
            buffer.getOutput().writeUTF(username);
            buffer.getOutput().writeUTF(password);
            buffer.getOutput().writeUTF(type);
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
        buffer.close();
    }

    /**
     * Opcode 78: a boolean written as one byte, then an int.
     */
    public final void sendBoolInt(final boolean type, final int buff) {
        final PacketBuffer buffer = new PacketBuffer((byte)78);
        try {
            buffer.getOutput().writeBoolean(type);
            buffer.getOutput().writeInt(buff);
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
        buffer.close();
    }

    /**
     * Opcode 15 with no payload; sendBack uses it.
     */
    public final void sendEmptyOp15() {
        final PacketBuffer buffer = new PacketBuffer((byte)15);
        this.connection.send(buffer);
        buffer.close();
    }

    /**
     * Opcode 98: exactly entries 0 to 4 as five shorts (ten bytes). Any further entries are
     * ignored, and the array needs at least five.
     */
    public final void sendShortArray(final short[] buff) {
        final PacketBuffer buffer = new PacketBuffer((byte)98);
        try {
            buffer.getOutput().writeShort((int)buff[0]);
            buffer.getOutput().writeShort((int)buff[1]);
            buffer.getOutput().writeShort((int)buff[2]);
            buffer.getOutput().writeShort((int)buff[3]);
            buffer.getOutput().writeShort((int)buff[4]);
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
    }

    /**
     * Opcode -98 is shared by three methods, told apart by their first byte: 1 here, 3 and 6
     * below. This one follows the 1 with the first six bytes of buff.
     */
    public final void sendByteArray(final byte[] buff) {
        final PacketBuffer buffer = new PacketBuffer((byte)-98);
        try {
            buffer.getOutput().writeByte(1);
            for (int i = 0; i < 6; ++i) {
                buffer.getOutput().writeByte((int)buff[i]);
            }
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
        buffer.close();
    }

    /**
     * Opcode 71 with no payload.
     */
    public final void sendEmptyOp71() {
        final PacketBuffer buffer = new PacketBuffer((byte)71);
        this.connection.send(buffer);
        buffer.close();
    }

    /**
     * Opcode -98 with leading byte 3, then buff and buff1.
     */
    public void sendBytePairOp98(final byte buff, final byte buff1) {
        final PacketBuffer buffer = new PacketBuffer((byte)-98);
        try {
            buffer.getOutput().writeByte(3);
            buffer.getOutput().writeByte((int)buff);
            buffer.getOutput().writeByte((int)buff1);
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
        buffer.close();
    }

    /**
     * Opcode -4 with no payload, closed after sending; sendKeyCombo uses it. sendEmptyOpMinus4Alt
     * sends the same opcode without closing.
     */
    public final void sendEmptyOpMinus4() {
        final PacketBuffer buffer = new PacketBuffer((byte)-4);
        this.connection.send(buffer);
        buffer.close();
    }

    /**
     * Opcode -98 with leading byte 6, then five bytes in the order aid, costumeID, headID,
     * weaponID, mapID.
     */
    public final void sendSixBytes(final byte aid, final byte costumeID, final byte headID, final byte weaponID, final byte mapID) {
        final PacketBuffer buffer = new PacketBuffer((byte)-98);
        try {
            buffer.getOutput().writeByte(6);
            buffer.getOutput().writeByte(aid);
            buffer.getOutput().writeByte(costumeID);
            buffer.getOutput().writeByte(headID);
            buffer.getOutput().writeByte(weaponID);
            buffer.getOutput().writeByte(mapID);
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
        buffer.close();
    }

    /**
     * Opcode -17 with one byte.
     */
    public final void sendByteOpMinus17(final byte mapId) {
        final PacketBuffer buffer = new PacketBuffer((byte)-17);
        try {
            buffer.getOutput().writeByte((int)mapId);
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
        buffer.close();
    }

    /**
     * Opcode 16 with one boolean byte.
     */
    public final void sendBoolOp16(final boolean action) {
        final PacketBuffer buffer = new PacketBuffer((byte)16);
        try {
            buffer.getOutput().writeBoolean(action);
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
        buffer.close();
    }

    /**
     * Opcode -26 with no payload.
     */
    public final void sendEmptyOp26() {
        final PacketBuffer buffer = new PacketBuffer((byte)-26);
        this.connection.send(buffer);
    }

    /**
     * Opcode 68: each int is written as one byte (its low eight bits) with no count. Afterwards
     * the original ints are printed to standard output, so {1, 257} sends 1, 1 but prints 1, 257.
     */
    public final void sendIntArrayLogged(final int[] buff) {
        final PacketBuffer buffer = new PacketBuffer((byte)68);
        try {
            for (int i = 0; i < buff.length; ++i) {
                buffer.getOutput().writeByte(buff[i]);
            }
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
        buffer.close();
        System.out.print("[bv] SendM changeGun lent=" + buff.length + " data=");
        for (int j = 0; j < buff.length; ++j) {
            System.out.print(" " + buff[j] + ",");
        }
        System.out.println();
    }

    /**
     * Opcode 103 with no payload; requestGifts uses it.
     */
    public final void sendEmptyOp103() {
        final PacketBuffer buffer = new PacketBuffer((byte)103);
        this.connection.send(buffer);
    }

    /**
     * Opcode 84 with the same field layout as opcode 22 in sendFireShot, including the optional
     * force byte; sendAutoFireShot routes here.
     */
    public final void sendFireShotLogged(final byte type, final short angle, final short dir, final short x, final byte power, final byte force, final byte nShoot) {
        final PacketBuffer buffer = new PacketBuffer((byte)84);
        try {
            buffer.getOutput().writeByte((int)type);
            buffer.getOutput().writeShort((int)angle);
            buffer.getOutput().writeShort((int)dir);
            buffer.getOutput().writeShort((int)x);
            buffer.getOutput().writeByte((int)power);
            if (Bullet.hasSecondForce(type)) {
                buffer.getOutput().writeByte((int)force);
            }
            buffer.getOutput().writeByte((int)nShoot);
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
        buffer.close();
        final StringBuffer sb2 = new StringBuffer("[bv] SendWait_Fire bull: ");
        sb2.append(type);
        sb2.append(" nShoot: ");
        sb2.append(nShoot);
        sb2.append(" force2= ");
        sb2.append(force);
    }

    /**
     * Opcode 99 with no payload; sendTurnEnd uses it.
     */
    public final void sendEmptyOp99() {
        final PacketBuffer buffer = new PacketBuffer((byte)99);
        this.connection.send(buffer);
    }

    /**
     * Opcode -3: buff1 is written first. Only when it is 1 do the action byte and two longs
     * follow, so the payload is 18 bytes instead of 1. requestTopList passes its type as buff1.
     */
    public final void sendLongPair(final byte buff1, final byte action, final long buff2, final long buff3) {
        final PacketBuffer buffer = new PacketBuffer((byte)-3);
        try {
            buffer.getOutput().writeByte((int)buff1);
            if (buff1 == 1) {
                buffer.getOutput().writeByte((int)action);
                buffer.getOutput().writeLong(buff2);
                buffer.getOutput().writeLong(buff3);
            }
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
    }

    /**
     * Opcode 114: the microedition.platform system property as a writeUTF string, then the bytes
     * 240 and 1. 240 lies outside the signed byte range, so its low eight bits are written and a
     * signed readByte would see -16.
     */
    public final void sendPlatformInfo() {
        final PacketBuffer buffer = new PacketBuffer((byte)114);
        try {
            buffer.getOutput().writeUTF(System.getProperty("microedition.platform"));
            buffer.getOutput().writeByte(240);
            buffer.getOutput().writeByte(1);
        }
        catch (Exception ex) {}
        this.connection.send(buffer);
    }

    /**
     * Opcode 20 with no payload.
     */
    public final void sendEmptyOp20() {
        final PacketBuffer buffer = new PacketBuffer((byte)20);
        this.connection.send(buffer);
        buffer.close();
    }

    /**
     * Opcode -4 again, without closing the buffer; sendLeave uses it.
     */
    public final void sendEmptyOpMinus4Alt() {
        final PacketBuffer buffer = new PacketBuffer((byte)-4);
        this.connection.send(buffer);
    }

    /**
     * Opcode -19 with no payload.
     */
    public final void sendEmptyOpMinus19() {
        final PacketBuffer buffer = new PacketBuffer((byte)-19);
        this.connection.send(buffer);
    }

    // The screens send under these names; each is one of the messages above (the same command
    // that the sister versions of the game send at that place).
    public final void joinRoomType(final byte roomType) { sendByteMessage(roomType); }
    /**
     * area becomes the opcode -14 byte, and page is cut to its low eight bits there.
     */
    public final void requestArea(final byte area, final int page) { sendByteInt(area, page); }
    public final void requestCharge(final byte type) { sendByteOp116(type); }
    /**
     * The cast keeps the low 16 bits, so 70000 becomes 4464 (70000 - 65536) and 40000 becomes
     * -25536.
     */
    public final void requestClan(final int clanId) { sendShortMessage((short) clanId); }
    public final void requestMissions() { sendEmptyOp29(); }
    public final void requestQuests(final byte action, final byte id) { sendOptionalByte(action, id); }
    public final void requestProfile(final int userId) { sendIntOp34(userId); }
    public final void requestList(final byte type, final String filter) { sendByteString(type, filter); }
    /**
     * type becomes the leading byte of opcode -3; page and both longs are sent only when type is
     * 1.
     */
    public final void requestTopList(final byte type, final byte page, final long a, final long b) { sendLongPair(type, page, a, b); }
    public final void requestRanking(final byte type, final byte page, final byte sub) { sendConditionalBytes(type, page, sub); }
    /**
     * Sends the same empty opcode 6 packet as sendHeartbeat.
     */
    public final void requestShop() { sendHeartbeat(); }
    public final void requestFriends() { sendGuardedEmptyOp23(); }
    public final void requestGifts() { sendEmptyOp103(); }
    public final void requestEquipment(final byte type, final byte page) { sendBytePairOp74(type, page); }
    public final void sendChat(final String text) { sendStringOp127(text); }
    /**
     * Goes through the auto-mode guard, so nothing is sent while BattleScreen.autoMode is true.
     */
    public final void sendMovePosition(final short x, final short y) { sendShortPairOp21(x, y); }
    /**
     * Goes through sendShortPair, so nothing is sent in auto mode or while Character.debugFlag is
     * set.
     */
    public final void sendDeathPosition(final short x, final short y) { sendShortPair(x, y); }
    /**
     * The arguments are shifted: x fills the angle slot, y the dir slot and angle the x slot. The
     * wire order is therefore type, x, y, angle, power, optional force, count.
     */
    public final void sendAutoFireShot(final byte type, final short x, final short y, final short angle, final byte power, final byte force, final byte count) { sendFireShotLogged(type, x, y, angle, power, force, count); }
    public final void sendAutoModeOff(final byte flag) { sendByteOp83(flag); }
    public final void sendItemUse(final byte item) { sendByteOp120(item); }
    public final void sendTurnEnd() { sendEmptyOp99(); }
    public final void sendLeave() { sendEmptyOpMinus4Alt(); }
    public final void sendBack() { sendEmptyOp15(); }
    public final void sendKeyCombo() { sendEmptyOpMinus4(); }
    public final void sendRequest() { sendGuardedEmptyOp49(); }
    public final void sendBuySlotRequest(final byte slot, final byte type) { sendBytePairOp90(slot, type); }
    /**
     * Sends the opcode -25 layout: a byte, then an int.
     */
    public final void sendByteIntOp1(final byte type, final int value) { sendByteIntOpMinus25(type, value); }
    public final void sendGiftCode(final String code, final String a, final String b) { sendThreeStringsOp77(code, a, b); }
    /**
     * Opcode 118 with the action byte and the id as a short.
     */
    public final void sendGiftRequest(final byte action, final short id) { sendByteShort(action, id); }
}
