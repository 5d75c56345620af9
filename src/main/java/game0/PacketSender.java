package game0;

import java.io.DataOutputStream;

/**
 * Class that sends a Packet Data.
 */
public final class PacketSender {
	
    /**
     * Created on the first getInstance call and then shared by every caller.
     */
    private static PacketSender instance;
    /**
     * Every send method dereferences this field, so setConnection must be called before any
     * message is sent.
     */
    private Connection connection;

    /**
     * Returns a PacketSender instance.
     *
     * @return a PacketSender
     */
    public static PacketSender getInstance() {
        // Lazy creation: the first caller builds the instance, and later callers get the same one.
        if (instance == null) {
            instance = new PacketSender();
        }
        return instance;
    }

    /**
     * Method that represents Message 6 (0x06) to the server PacketBuffer.
     */
    public final void sendEmpty() {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 6);
        connection.send(packet);
        packet.close();
    }

    /**
     * Method that represents Message 28 (0x1C) to the server PacketBuffer.
     */
    public final void sendByteValue(byte b) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 28);
        // Write failures are caught and ignored here and in the other senders, so the packet is
        // still sent with whatever bytes were written before the failure.
        try {
            packet.getDataOutput().writeByte(b);
        } catch (Exception e) {
        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Method that represents Message 242 (0xF2) to the server PacketBuffer.
     */
    public final void sendByteAndInt(byte b, int i) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 242);
        try {
            packet.getDataOutput().writeByte(b);
            // writeByte keeps only the low 8 bits of the int. For example, 300 goes out as 44, and
            // -1 goes out as 0xFF.
            packet.getDataOutput().writeByte(i);
        } catch (Exception e) {
        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Method that represents Message 22 (0x16) to the server PacketBuffer.
     */
    public final void sendFireShot(byte typeFire, short x, short y, short angle, byte beam, byte numFire, byte type) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 22);
        try {
            packet.getDataOutput().writeByte(typeFire);
            packet.getDataOutput().writeShort(x);
            packet.getDataOutput().writeShort(y);
            packet.getDataOutput().writeShort(angle);
            packet.getDataOutput().writeByte(beam);
            // numFire is written only for special bullet types, so the reader has to apply the
            // same check to know whether this byte is present. The field order must stay fixed.
            if (Bullet.isSpecialType(typeFire)) {
                packet.getDataOutput().writeByte(numFire);
            }
            packet.getDataOutput().writeByte(type);
        } catch (Exception e) {
        }
        connection.send(packet);
        packet.close();
        new StringBuffer("[bv] SendWait_Fire bull: ").append(typeFire).append(" nShoot: ").append(type).append(" force2= ").append(numFire).append(" X= ").append(x).append(" Y= ").append(y);
    }

    /**
     * Method that represents Message 11 (0x0B) to the server PacketBuffer.
     */
    public final void sendIntValue(int id) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 11);
        try {
            packet.getDataOutput().writeInt(id);
        } catch (Exception e) {
        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Method that represents Message 18 (0x12) to the server PacketBuffer.
     */
    public final void sendStringValue(String str) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 18);
        try {
            // writeUTF writes a 2-byte length and then modified UTF-8. A null string, or one
            // longer than 65535 encoded bytes, throws; the exception is swallowed and an empty
            // payload is sent.
            packet.getDataOutput().writeUTF(str);
        } catch (Exception e) {
        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Method that represents Message 81 (0x51) to the server PacketBuffer.
     */
    public final void sendTwoStrings(String str1, String str2) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 81);
        try {
            packet.getDataOutput().writeUTF(str1);
            packet.getDataOutput().writeUTF(str2);
        } catch (Exception e) {
        }
        connection.send(packet);
    }

    /**
     * Method that represents Message 117 (0x75) to the server PacketBuffer.
     */
    public final void sendShortValue(short s) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 117);
        try {
            packet.getDataOutput().writeShort(s);
        } catch (Exception e) {
        }
        connection.send(packet);
    }

    /**
     * Method that represents Message 53 (0x35) to the server PacketBuffer.
     */
    public final void sendShortPair(short x, short y) {
        // Nothing is sent while the game is paused or the aim is locked, and the call is dropped
        // silently rather than queued.
        if (!GameScreen.paused) {
            if (!Gunner.aimLocked) {
                PacketBuffer packet;
                packet = new PacketBuffer((byte) 53);
                try {
                    packet.getDataOutput().writeShort(x);
                    packet.getDataOutput().writeShort(y);
                } catch (Exception e) {
                }
                connection.send(packet);
                packet.close();
            }
        }
    }

    /**
     * Method that represents Message 102 (0x66) to the server PacketBuffer.
     */
    public final void sendIntArray(int[] pick) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 102);
        try {
            // No count is written before the ints, so the number of entries is carried only by the
            // payload length (4 bytes per entry).
            for (int i = 0; i < pick.length; i++) {
                packet.getDataOutput().writeInt(pick[i]);
                new StringBuffer().append("[bv] qweqwdasdsad= ").append(pick[i]);
            }
        } catch (Exception e) {
        }
        connection.send(packet);
    }

    public final void sendByteFlag(byte b) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 58);
        try {
            packet.getDataOutput().writeByte(b);
        } catch (Exception e) {
        }
        connection.send(packet);
    }

    /**
     * Method that represents Message 233 (0xE9) to the server PacketBuffer.
     */
    public final void sendByteConditional(byte b, byte b2) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 233);
        try {
            packet.getDataOutput().writeByte(b);
            // The second byte is present only when the first is 1. Any other value sends a single
            // byte.
            if (b == 1) {
                packet.getDataOutput().writeByte(b2);
            }
        } catch (Exception e) {
        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Method that represents Message 238 (0xEE) to the server PacketBuffer.
     */
    public final void sendByteTriple(byte b, byte b2, byte b3) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 238);
        try {
            packet.getDataOutput().writeByte(b);
            packet.getDataOutput().writeByte(b2);
            // b3 follows only when b2 is 2, so the payload is either 2 or 3 bytes.
            if (b2 == 2) {
                packet.getDataOutput().writeByte(b3);
            }
        } catch (Exception e) {
        }
        connection.send(packet);
    }

    /**
     * Method that represents Message 30 (0x1E) to the server PacketBuffer.
     */
    public final void sendIntByte(int i) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 30);
        try {
            // Only the low 8 bits of i are sent. For example, 257 arrives as 1.
            packet.getDataOutput().writeByte(i);
        } catch (Exception e) {
        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Method that represents Message 29 (0x1D) to the server PacketBuffer.
     */
    public final void sendEmptyAlt() {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 29);
        connection.send(packet);
        packet.close();
    }

    /**
     * Method that represents Message 83 (0x53) to the server PacketBuffer.
     */
    public final void sendByteAlt(byte b) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 83);
        try {
            packet.getDataOutput().writeByte(b);
        } catch (Exception ioexception) {
        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Method that represents Message 244 (0xF4) to the server PacketBuffer.
     */
    public final void sendByteOptional(byte b, byte i, byte i2) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 244);
        try {
            packet.getDataOutput().writeByte(b);
            // Both extra bytes are written only when b is 1. Otherwise the payload is the one flag
            // byte.
            if (b == 1) {
                packet.getDataOutput().writeByte(i);
                packet.getDataOutput().writeByte(i2);
            }
        } catch (Exception e) {
        }
        connection.send(packet);
    }

    /**
     * Method that represents Message 231 (0xE7) to the server PacketBuffer.
     */
    public final void sendByteIntPlain(byte b, int i) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 231);
        try {
            packet.getDataOutput().writeByte(b);
            packet.getDataOutput().writeInt(i);
        } catch (Exception e) {
        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Method that represents Message 32 (0x20) to the server PacketBuffer.
     */
    public final void sendIntAlt(int b) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 32);
        try {
            packet.getDataOutput().writeInt(b);
        } catch (Exception e) {
        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Method that represents Message 36 (0x24) to the server PacketBuffer.
     */
    public final void sendStringAlt(String b) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 36);
        try {
            packet.getDataOutput().writeUTF(b);
        } catch (Exception e) {
        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Method that represents Message 42 (0x2A) to the server PacketBuffer.
     */
    public final void sendZeroInt() {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 42);
        try {
            packet.getDataOutput().writeInt(0);
        } catch (Exception e) {
        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Method that represents Message 33 (0x21) to the server PacketBuffer.
     */
    public final void sendIntPayload(int one) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 33);
        try {
            packet.getDataOutput().writeInt(one);
        } catch (Exception e) {
        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Method that represents Message 127 (0x7F) to the server PacketBuffer.
     */
    public final void sendStringOnly(String b) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 127);
        try {
            packet.getDataOutput().writeUTF(b);
        } catch (Exception e) {
        }
        connection.send(packet);
    }

    /**
     * Method that represents Message 26 (0x1A) to the server PacketBuffer.
     */
    public final void sendByteGuarded(byte b) {
        if (!GameScreen.paused) {
            PacketBuffer packet;
            packet = new PacketBuffer((byte) 26);
            try {
                packet.getDataOutput().writeByte(b);
            } catch (Exception e) {
            }
            connection.send(packet);
            packet.close();
        }
    }

    /**
     * Method that represents Message 56 (0x38) to the server PacketBuffer.
     */
    public final void sendIntOnly(int b) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 56);
        try {
            packet.getDataOutput().writeByte(b);
        } catch (Exception e) {
        }
        connection.send(packet);
    }

    /**
     * Method that represents Message 69 (0x45) to the server PacketBuffer.
     */
    public final void sendByteSingle(byte b) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 69);
        try {
            packet.getDataOutput().writeByte(b);
        } catch (Exception e) {
        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Method that represents Message 8 (0x08) to the server PacketBuffer.
     */
    public final void sendByteByteString(byte one, byte b2, String b) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 8);
        try {
            packet.getDataOutput().writeByte(one);
            packet.getDataOutput().writeByte(b2);
            packet.getDataOutput().writeUTF(b);
        } catch (Exception e) {
        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Method that represents Message 34 (0x22) to the server PacketBuffer.
     */
    public final void sendIntCode(int b) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 34);
        try {
            packet.getDataOutput().writeInt(b);
        } catch (Exception e) {
        }
        connection.send(packet);
    }

    /**
     * Method that represents Message 75 (0x4B) to the server PacketBuffer.
     */
    public final void sendByteBare(byte b) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 75);
        try {
            packet.getDataOutput().writeByte(b);
        } catch (Exception e) {
        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Method that represents Message 23 (0x17) to the server PacketBuffer.
     */
    public final void sendGuardedEmpty() {
        if (!GameScreen.paused) {
            PacketBuffer packet;
            packet = new PacketBuffer((byte) 23);
            connection.send(packet);
            packet.close();
        }
    }

    /**
     * Method that represents Message 9 (0x09) to the server PacketBuffer.
     */
    public final void sendStringMessage(String b) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 9);
        try {
            packet.getDataOutput().writeUTF(b);
        } catch (Exception e) {
        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Method that represents Message 110 (0x6E) to the server PacketBuffer.
     */
    public final void sendByteIntValue(byte b, int i) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 110);
        try {
            packet.getDataOutput().writeByte(b);
            packet.getDataOutput().writeInt(i);
        } catch (Exception e) {
        }
        connection.send(packet);
    }

    /**
     * Method that represents Message 7 (0x07) to the server PacketBuffer.
     */
    public final void sendByteToggle(byte b) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 7);
        try {
            packet.getDataOutput().writeByte(b);
        } catch (Exception e) {
        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Method that represents Message 49 (0x31) to the server PacketBuffer.
     */
    public final void sendGuardedEmptyAlt() {
        if (!GameScreen.paused) {
            PacketBuffer packet;
            packet = new PacketBuffer((byte) 49);
            connection.send(packet);
            packet.close();
        }
    }

    /**
     * Method that represents Message 74 (0x4A) to the server PacketBuffer.
     */
    public final void sendByteByteValue(byte b, byte b2) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 74);
        try {
            packet.getDataOutput().writeByte(b);
            packet.getDataOutput().writeByte(b2);
        } catch (Exception e) {
        }
        connection.send(packet);
    }

    /**
     * Method that represents Message 116 (0x74) to the server PacketBuffer.
     */
    public final void sendByteLater(byte b) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 116);
        try {
            packet.getDataOutput().writeByte(b);
        } catch (Exception e) {
        }
        connection.send(packet);
    }

    /**
     * Method that represents Message 72 (0x48) to the server PacketBuffer.
     */
    public final void sendByteByteInt(byte b, byte b2, int i) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 72);
        try {
            packet.getDataOutput().writeByte(b);
            packet.getDataOutput().writeByte(b2);
            packet.getDataOutput().writeInt(i);
        } catch (Exception e) {
        }
        connection.send(packet);
    }

    /**
     * Method that represents Message 254 (0xFE) to the server PacketBuffer.
     */
    public final void sendByteIntSimple(byte b, int i) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 254);
        try {
            packet.getDataOutput().writeByte(b);
            packet.getDataOutput().writeInt(i);
        } catch (Exception e) {
        }
        connection.send(packet);
    }

    /**
     * Method that represents Message 126 (0x7E) to the server PacketBuffer.
     */
    public final void sendLongPayload(byte b, long i, byte b2) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 126);
        try {
            packet.getDataOutput().writeByte(b);
            packet.getDataOutput().writeLong(i);
            // The long is always written. The trailing b2 byte is added only when b is 3 or 4,
            // giving 9 or 10 payload bytes.
            if (b == 3) {
                packet.getDataOutput().writeByte(b2);
            }
            if (b == 4) {
                packet.getDataOutput().writeByte(b2);
            }
        } catch (Exception e) {
        }
        connection.send(packet);
    }

    /**
     * Method that represents Message 118 (0x76) to the server PacketBuffer.
     */
    public final void sendByteShort(byte b, short i) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 118);
        try {
            packet.getDataOutput().writeByte(b);
            packet.getDataOutput().writeShort(i);
        } catch (Exception e) {
        }
        connection.send(packet);
    }

    /**
     * Method that represents Message 90 (0x5A) to the server PacketBuffer.
     */
    public final void sendByteByteAlt(byte b, byte b2) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 90);
        try {
            packet.getDataOutput().writeByte(b);
            packet.getDataOutput().writeByte(b2);
        } catch (Exception e) {
        }
        connection.send(packet);
    }

    /**
     * Method that represents Message 79 (0x4F) to the server PacketBuffer.
     */
    public final void sendCoordinates(byte extraData, int[] x, int[] y) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 79);
        try {
            // A count byte is followed by that many (x, y) int pairs, 8 bytes per pair. For
            // example, a count of 2 gives 1 + 16 = 17 payload bytes.
            packet.getDataOutput().writeByte(extraData);
            // Both arrays need at least extraData entries. A shorter array throws inside the loop
            // and the packet is sent with only the pairs written so far. A count of zero or below
            // writes no pairs.
            for (int i = 0; i < extraData; i++) {
                new StringBuffer().append("[bv] x= ").append(x[i]).append(" y=").append(y[i]);
                packet.getDataOutput().writeInt(x[i]);
                packet.getDataOutput().writeInt(y[i]);
            }
        } catch (Exception e) {
        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Method that represents Message 235 (0xEB) to the server PacketBuffer.
     */
    public final void sendPurchase(byte type, int amount) {
        new StringBuffer().append("[bv] Gop tien ").append(type).append(" soluong= ").append(amount);
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 235);
        try {
            packet.getDataOutput().writeByte(type);
            packet.getDataOutput().writeInt(amount);
        } catch (Exception e) {
        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Method that represents Message 19 (0x13) to the server PacketBuffer.
     */
    public final void sendIntFinal(int b) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 19);
        try {
            packet.getDataOutput().writeInt(b);
        } catch (Exception e) {
        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Method that represents Message 1 (0x01) to the server PacketBuffer.
     */
    public final void sendThreeStrings(String b, String b2, String b3) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 1);
        try {
            packet.getDataOutput().writeUTF(b);
            packet.getDataOutput().writeUTF(b2);
            packet.getDataOutput().writeUTF(b3);
            // A fixed "z1" string is always appended as a fourth field after the three caller
            // strings.
            packet.getDataOutput().writeUTF("z1");
            // Unlike most senders, the send is inside the try block, so a failed write means
            // nothing is sent at all.
            connection.send(packet);
            packet.close();
        } catch (Exception ioexception) {
        }
    }

    /**
     * Method that represents Message 5 (0x05) to the server PacketBuffer.
     */
    public final void sendIntString(int b, String b2) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 5);
        try {
            packet.getDataOutput().writeInt(b);
            packet.getDataOutput().writeUTF(b2);
        } catch (Exception e) {
        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Method that represents Message 104 (0x68) to the server PacketBuffer.
     */
    public final void sendIntListOrShort(byte b, int[] random, short i2, byte b2) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 104);
        try {
            packet.getDataOutput().writeByte(b);
            // A mode byte selects the layout. Mode 1 carries a count and the ints; mode 0 carries
            // a short and a byte; any other value carries only the mode byte.
            if (b == 1) {
                // The count is one byte, so arrays longer than 255 wrap (for example, 256 is
                // written as 0) while every int is still written.
                packet.getDataOutput().writeByte(random.length);
                for (int i = 0; i < random.length; i++) {
                    packet.getDataOutput().writeInt(random[i]);
                }
            }
            if (b == 0) {
                packet.getDataOutput().writeShort(i2);
                packet.getDataOutput().writeByte(b2);
            }
        } catch (Exception e) {
        }
        connection.send(packet);
    }

    public final void setConnection(Connection conn) {
        connection = conn;
    }
    
    /**
     * Method that represents Message 120 (0x78) to the server PacketBuffer.
     */
    public final void sendByteFinal(byte b) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 120);
        try {
            packet.getDataOutput().writeByte(b);
        } catch (Exception e) {
        }
        connection.send(packet);
    }

    /**
     * Method that represents Message 54 (0x36) to the server PacketBuffer.
     */
    public final void sendStringFinal(String b) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 54);
        try {
            packet.getDataOutput().writeUTF(b);
        } catch (Exception e) {
        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Method that represents Message 122 (0x7A) to the server PacketBuffer.
     */
    public final void sendByteOptString(byte b, String s) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 122);
        try {
            packet.getDataOutput().writeByte(b);
            if (b == 1) {
                packet.getDataOutput().writeUTF(s);
            }
        } catch (Exception e) {
        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Method that represents Message 115 (0x73) to the server PacketBuffer.
     */
    public final void sendShortOrTarget(short i2) {
        // An id of 0 or -1 sends nothing.
        if (i2 != 0) {
            if (i2 == -1) {
                return;
            }
            // An image that is already cached is applied locally, and no request is sent to the
            // server.
            if (GameCanvas.imageCache.contains(i2)) {
                GameMessageHandler.setPlayerImage(i2, GameCanvas.imageCache.find(i2));
                return;
            }
            PacketBuffer packet;
            packet = new PacketBuffer((byte) 115);
            try {
                packet.getDataOutput().writeShort(i2);
            } catch (Exception e) {
            }
            connection.send(packet);
        }
    }

    /**
     * Method that represents Message 17 (0x11) to the server PacketBuffer.
     */
    public final void sendIdList(byte b, byte b2, int[] id, int[] id2) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 17);
        try {
            packet.getDataOutput().writeByte(b);
            // The count byte and the id pairs follow only when b is 0. Each pair is an int from id
            // and one from id2, so both arrays need b2 entries.
            if (b == 0) {
                packet.getDataOutput().writeByte(b2);
                for (int i = 0; i < b2; i++) {
                    packet.getDataOutput().writeInt(id[i]);
                    packet.getDataOutput().writeInt(id2[i]);
                    new StringBuffer().append("[bv] ID= ").append(id[i]);
                }
            }
        } catch (Exception e) {
        }
        connection.send(packet);
    }

    /**
     * Method that represents Message 21 (0x15) to the server PacketBuffer.
     */
    public final void sendShortPairAlt(short x, short y) {
        if (!GameScreen.paused) {
            PacketBuffer packet;
            packet = new PacketBuffer((byte) 21);
            try {
                packet.getDataOutput().writeShort(x);
                packet.getDataOutput().writeShort(y);
            } catch (Exception e) {
            }
            connection.send(packet);
            packet.close();
        }
    }

    /**
     * Method that represents Message 77 (0x4D) to the server PacketBuffer.
     */
    public final void sendThreeStringsAlt(String b, String b2, String b3) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 77);
        try {
            packet.getDataOutput().writeUTF(b);
            packet.getDataOutput().writeUTF(b2);
            packet.getDataOutput().writeUTF(b3);
        } catch (Exception e) {
        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Method that represents Message 78 (0x4E) to the server PacketBuffer.
     */
    public final void sendBoolInt(boolean b, int b2) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 78);
        try {
            // writeBoolean writes a single byte: 1 for true, 0 for false.
            packet.getDataOutput().writeBoolean(b);
            packet.getDataOutput().writeInt(b2);
        } catch (Exception e) {
        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Method that represents Message 15 (0x0F) to the server PacketBuffer.
     */
    public final void sendEmptyPlain() {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 15);
        connection.send(packet);
        packet.close();
    }

    /**
     * Method that represents Message 98 (0x62) to the server PacketBuffer.
     */
    public final void sendShortArray(short[] stars) {
		PacketBuffer packet;
		
        // Exactly the first five shorts are sent (10 bytes). An array shorter than five throws,
        // and the packet goes out with only the shorts written before that.
        PacketBuffer buf = new PacketBuffer((byte) 98);
        try {
            packet = buf;
            packet.getDataOutput().writeShort(stars[0]);
            packet.getDataOutput().writeShort(stars[1]);
            packet.getDataOutput().writeShort(stars[2]);
            packet.getDataOutput().writeShort(stars[3]);
            packet.getDataOutput().writeShort(stars[4]);
        } catch (Exception e) {
        }
        connection.send(buf);
    }

    /**
     * Method that represents Message 158 (0x9E) to the server PacketBuffer.
     */
    public final void sendByteArray(byte[] items) {
		
        // Message 158 is shared by several senders, and the first payload byte selects the
        // sub-command. Here it is 1, followed by exactly six item bytes.
        PacketBuffer buf = new PacketBuffer((byte) 158);
        try {
			DataOutputStream w = null;
            w = buf.getDataOutput();
            w.writeByte(1);
            for (int i = 0; i < 6; i++) {
                buf.getDataOutput().writeByte(items[i]);
            }
        } catch (Exception ex) {
        }
        connection.send(buf);
        buf.close();
    }

    /**
     * Method that represents Message 71 (0x47) to the server PacketBuffer.
     */
    public final void sendNoPayload() {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 71);
        connection.send(packet);
        packet.close();
    }

    /**
     * Uses message 158 with sub-command byte 3, followed by the two given bytes.
     */
    public void sendBytePair(byte b1, byte b2) {
        PacketBuffer buf = new PacketBuffer((byte) 158);
        DataOutputStream w;
		try {
            w = buf.getDataOutput();
            w.writeByte(3);
            w = buf.getDataOutput();
            w.writeByte(b1);
            w = buf.getDataOutput();
            w.writeByte(b2);
        } catch (Exception ex) {
        }
        connection.send(buf);
        buf.close();
    }

    /**
     * Method that represents Message 252 (0xFC) to the server PacketBuffer.
     */
    public final void sendEmptyOnly() {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 252);
        connection.send(packet);
        packet.close();
    }

    /**
     * Method that represents Message 158 (0x9E) to the server PacketBuffer.
     */
    public final void sendFiveBytes(byte b1, byte b2, byte b3, byte b4,
            byte b5) {
		PacketBuffer packet;
		
        // Uses message 158 with sub-command byte 6, followed by the five given bytes.
        PacketBuffer buf = new PacketBuffer((byte) 158);
        try {
            packet = buf;
            packet.getDataOutput().writeByte(6);
            packet.getDataOutput().writeByte(b1);
            packet.getDataOutput().writeByte(b2);
            packet.getDataOutput().writeByte(b3);
            packet.getDataOutput().writeByte(b4);
            packet.getDataOutput().writeByte(b5);
        } catch (Exception ex) {
        }
        connection.send(buf);
        buf.close();
    }

    /**
     * Method that represents Message 239 (0xEF) to the server PacketBuffer.
     */
    public final void sendByteUndo(byte b) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 239);
        try {
            packet.getDataOutput().writeByte(b);
        } catch (Exception e) {
        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Method that represents Message 16 (0x10) to the server PacketBuffer.
     */
    public final void sendBool(boolean b) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 16);
        try {
            packet.getDataOutput().writeBoolean(b);
        } catch (Exception e) {
        }
        connection.send(packet);
        packet.close();
    }

    /**
     * Method that represents Message 230 (0xE6) to the server PacketBuffer.
     */
    public final void sendEmptyNoClose() {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 230);
        connection.send(packet);
    }

    /**
     * Method that represents Message 68 (0x44) to the server PacketBuffer.
     */
    public final void sendIntArrayLog(int[] buff) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 68);
        try {
            for (int i = 0; i < buff.length; i++) {
                // Each int is sent as one byte holding only its low 8 bits. For example, 260
                // becomes 4.
                packet.getDataOutput().writeByte(buff[i]);
            }
        } catch (Exception ex) {
        }
        connection.send(packet);
        packet.close();
        // Logs the length and values of the caller's array. These are not truncated like the bytes
        // sent, so a logged value can differ from the transmitted one.
        System.out.print("[bv] SendM changeGun lent=" + buff.length + " data=");
        for (int i = 0; i < buff.length; i++) {
            System.out.print(" " + buff[i] + ",");
        }
        System.out.println();
    }

    /**
     * Method that represents Message 103 (0x67) to the server PacketBuffer.
     */
    public final void sendEmptyQuiet() {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 103);
        connection.send(packet);
    }

    /**
     * Method that represents Message 84 (0x54) to the server PacketBuffer.
     */
    public final void sendFireLog(byte typeFire, short x, short y, short angle, byte beam, byte numFire, byte type) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 84);
        try {
            packet.getDataOutput().writeByte(typeFire);
            packet.getDataOutput().writeShort(x);
            packet.getDataOutput().writeShort(y);
            packet.getDataOutput().writeShort(angle);
            packet.getDataOutput().writeByte(beam);
            // Same field layout as the fire message 22, sent under message 84. numFire is again
            // present only for special types.
            if (Bullet.isSpecialType(typeFire)) {
                packet.getDataOutput().writeByte(numFire);
            }
            packet.getDataOutput().writeByte(type);
        } catch (Exception e) {
        }
        connection.send(packet);
        packet.close();
        new StringBuffer().append("[bv] SendWait_Fire bull: ").append(typeFire).append(" nShoot: ").append(type).append(" force2= ").append(numFire);
    }

    /**
     * Method that represents Message 99 (0x63) to the server PacketBuffer.
     */
    public final void sendEmptyWithTag() {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 99);
        connection.send(packet);
    }

    /**
     * Method that represents Message 253 (0xFD) to the server PacketBuffer.
     */
    public final void sendLongPair(byte b1, byte b2, long l1, long l2) {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 253);
        try {
            packet.getDataOutput().writeByte(b1);
            // The extra byte and the two longs follow only when b1 is 1, giving 18 more bytes.
            // Otherwise only b1 is sent.
            if (b1 == 1) {
                packet.getDataOutput().writeByte(b2);
                packet.getDataOutput().writeLong(l1);
                packet.getDataOutput().writeLong(l2);
            }
        } catch (Exception e) {
        }
        connection.send(packet);
    }

    /**
     * Method that represents Message 114 (0x72) to the server PacketBuffer.
     */
    public final void sendPlatformInfo() {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 114);
        try {
            // System.getProperty returns null when the property is not set. writeUTF then throws,
            // and the packet is sent with an empty payload.
            packet.getDataOutput().writeUTF(
                    System.getProperty("microedition.platform"));
            // writeByte(240) sends the bit pattern 0xF0, which reads back as -16 in a signed byte.
            packet.getDataOutput().writeByte(240);
            packet.getDataOutput().writeByte(1);
        } catch (Exception e) {
        }
        connection.send(packet);
    }

    /**
     * Method that represents Message 20 (0x14) to the server PacketBuffer.
     */
    public final void sendEmptyClose() {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 20);
        connection.send(packet);
        packet.close();
    }

    /**
     * Method that represents Message 252 (0xFC) to the server PacketBuffer.
     */
    public final void sendEmptyPair() {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 252);
        connection.send(packet);
    }

    /**
     * Method that represents Message 237 (0xED) to the server PacketBuffer.
     */
    public final void sendEmptyTag() {
        PacketBuffer packet;
        packet = new PacketBuffer((byte) 237);
        connection.send(packet);
    }
    public int sendItemAction(byte a0, int a1) {
        return 0;
    }
}
