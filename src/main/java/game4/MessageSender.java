/*
 * Encodes each outgoing request as a ByteStreamBuffer tagged with a fixed code byte, writes its
 * fields in order through the buffer's DataOutput, and hands it to one shared Connection. Callers
 * reach it through a lazily created singleton, and setConnection must run before sending because
 * the connection field starts null. Several senders change the payload by a leading flag or by
 * Bullet.isFallType, so the order and presence of fields define each message's layout. A few sends
 * are skipped while GameScreen.actionsLocked (or Unit.sendLocked) is set, and sendShortTarget can
 * answer from GameCanvas.playerImageCache without sending. The short methods at the end only
 * forward to the coded senders.
 */
package game4;

public final class MessageSender {

    /**
     * Created on the first getInstance call and then reused, so all callers share one connection
     * field.
     */
    private static MessageSender instance;
    /**
     * Starts null until setConnection runs. Most senders call send on it outside their try block,
     * so sending before setConnection throws NullPointerException to the caller.
     */
    private Connection connection;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static MessageSender getInstance() {
        if (instance == null) {
            instance = new MessageSender();
        }
        return instance;
    }

    /**
     * Sends code 6 with no payload, then closes the buffer.
     */
    public final void requestPing() {
        ByteStreamBuffer msg = new ByteStreamBuffer((byte) 6);
        this.connection.send(msg);
        msg.close();
    }

    /**
     * One-byte payload under code 28.
     */
    public final void sendFlag(byte flag) {
        ByteStreamBuffer ms = new ByteStreamBuffer((byte) 28);
        // Any exception while writing is caught and dropped, here and in the senders below. The
        // message is then still sent with whatever fields were written before the failure.
        try {
            ms.getDataOutput().writeByte(flag);
        } catch (Exception ex) {
        }
        this.connection.send(ms);
        ms.close();
    }

    /**
     * Although b2 is an int, it is written with writeByte, which keeps only its low eight bits, so
     * 300 goes out as 44.
     */
    public final void sendByteInt(byte b, int b2) {
        ByteStreamBuffer ms1 = new ByteStreamBuffer((byte) -14);
        try {
            ms1.getDataOutput().writeByte(b);
            ms1.getDataOutput().writeByte(b2);
        } catch (Exception ex) {
        }
        this.connection.send(ms1);
        ms1.close();
    }

    /**
     * The payload is angle, three two-byte shorts, u, then v only when Bullet.isFallType(angle) is
     * true, then p. That makes 10 bytes for a fall-type bullet and 9 otherwise.
     */
    public final void sendWaitFire(byte angle, short x, short y, short z, byte u, byte v, byte p) {
        ByteStreamBuffer ms7 = new ByteStreamBuffer((byte) 22);
        try {
            ms7.getDataOutput().writeByte(angle);
            ms7.getDataOutput().writeShort(x);
            ms7.getDataOutput().writeShort(y);
            ms7.getDataOutput().writeShort(z);
            ms7.getDataOutput().writeByte(u);
            // v is the only conditional field. Leaving it out moves p forward by one byte.
            if(Bullet.isFallType(angle)) {
                ms7.getDataOutput().writeByte(v);
            }
            ms7.getDataOutput().writeByte(p);
        } catch (Exception ex) {
        }
        this.connection.send(ms7);
        ms7.close();
        new StringBuffer("[bv] SendWait_Fire bull: ").append(angle).append(" nShoot: ").append(p).append(" force2= ").append(v).append(" X= ").append(x).append(" Y= ").append(y);
    }

    /**
     * The int is written as four bytes, high byte first, as DataOutput defines.
     */
    public final void sendInt11(int num) {
        ByteStreamBuffer ms3 = new ByteStreamBuffer((byte) 11);
        try {
            ms3.getDataOutput().writeInt(num);
        } catch (Exception ex) {
        }
        this.connection.send(ms3);
        ms3.close();
    }

    /**
     * writeUTF writes a two-byte length and then the modified UTF-8 bytes, so "hi" takes four
     * bytes. Text whose encoding exceeds 65535 bytes makes writeUTF throw, and that exception is
     * swallowed.
     */
    public final void sendString18(String text) {
        ByteStreamBuffer ms4 = new ByteStreamBuffer((byte) 18);
        try {
            ms4.getDataOutput().writeUTF(text);
        } catch (Exception ex) {
        }
        this.connection.send(ms4);
        ms4.close();
    }

    /**
     * Writes two length-prefixed strings in argument order, so text1 always comes before text2.
     */
    public final void sendTwoStrings(String text1, String text2) {
        ByteStreamBuffer ms5 = new ByteStreamBuffer((byte) 81);
        try {
            ms5.getDataOutput().writeUTF(text1);
            ms5.getDataOutput().writeUTF(text2);
        } catch (Exception ex) {
        }
        this.connection.send(ms5);
    }

    /**
     * The payload is a single two-byte short under code 117.
     */
    public final void sendShort117(short integer) {
        ByteStreamBuffer msg = new ByteStreamBuffer((byte) 117);
        try {
            msg.getDataOutput().writeShort(integer);
        } catch (Exception exception) {
        }
        this.connection.send(msg);
    }

    /**
     * Sent only when neither GameScreen.actionsLocked nor Unit.sendLocked is set. Otherwise the
     * call returns quietly and nothing is sent.
     */
    public final void sendShortPair53(short s1, short s2) {
        if (!GameScreen.actionsLocked && !Unit.sendLocked) {
            ByteStreamBuffer ms6 = new ByteStreamBuffer((byte) 53);
            try {
                ms6.getDataOutput().writeShort(s1);
                ms6.getDataOutput().writeShort(s2);
            } catch (Exception ex) {
            }
            this.connection.send(ms6);
            ms6.close();
        }
    }

    /**
     * Writes each element as a four-byte int with no count in front, so three ids make a 12-byte
     * payload. An empty array sends only the code. A null array throws inside the try, so an empty
     * message still goes out.
     */
    public final void sendIntArray(int[] array) {
        ByteStreamBuffer ms8 = new ByteStreamBuffer((byte) 102);
        try {
            for (int i = 0; i < array.length; i++) {
                ms8.getDataOutput().writeInt(array[i]);
                new StringBuffer("[bv] qweqwdasdsad= ").append(array[i]);
            }
        } catch (Exception ex) {
        }
        this.connection.send(ms8);
    }

    /**
     * The payload is a single byte under code 58.
     */
    public final void sendByte58(byte b) {
        ByteStreamBuffer ms9 = new ByteStreamBuffer((byte) 58);
        try {
            ms9.getDataOutput().writeByte(b);
        } catch (Exception ex) {
        }
        this.connection.send(ms9);
    }

    /**
     * value follows only when flag is 1. Any other flag sends a one-byte payload.
     */
    public final void sendOptionalByte(byte flag, byte value) {
        ByteStreamBuffer ms10 = new ByteStreamBuffer((byte) -23);
        try {
            ms10.getDataOutput().writeByte(flag);
            if(flag == 1) {
                ms10.getDataOutput().writeByte(value);
            }
        } catch (Exception ex) {
        }
        this.connection.send(ms10);
        ms10.close();
    }

    /**
     * b3 is added only when cmd is 2, giving three bytes. Otherwise the payload is two bytes.
     */
    public final void sendConditionalBytes(byte b1, byte cmd, byte b3) {
        ByteStreamBuffer ms11 = new ByteStreamBuffer((byte) -18);
        try {
            ms11.getDataOutput().writeByte(b1);
            ms11.getDataOutput().writeByte(cmd);
            if(cmd == 2) {
                ms11.getDataOutput().writeByte(b3);
            }
        } catch (Exception ex) {
        }
        this.connection.send(ms11);
    }

    /**
     * The int parameter is written with writeByte, so only its low eight bits go out and 256 is
     * sent as 0.
     */
    public final void sendByte30(int b) {
        ByteStreamBuffer ms13 = new ByteStreamBuffer((byte) 30);
        try {
            ms13.getDataOutput().writeByte(b);
        } catch (Exception ex) {
        }
        this.connection.send(ms13);
        ms13.close();
    }

    /**
     * Empty message under code 29; the buffer is closed after sending.
     */
    public final void sendEmpty29() {
        ByteStreamBuffer ms14 = new ByteStreamBuffer((byte) 29);
        this.connection.send(ms14);
        ms14.close();
    }

    /**
     * The payload is a single byte under code 83.
     */
    public final void sendByte83(byte b) {
        ByteStreamBuffer ms15 = new ByteStreamBuffer((byte) 83);
        try {
            ms15.getDataOutput().writeByte(b);
        } catch (Exception ex) {
        }
        this.connection.send(ms15);
        ms15.close();
    }

    /**
     * Both values are written only when flag is 1, making three bytes. Any other flag sends the
     * flag alone.
     */
    public final void sendOptionalBytes12(byte flag, byte value1, byte value2) {
        ByteStreamBuffer ms16 = new ByteStreamBuffer((byte) -12);
        try {
            ms16.getDataOutput().writeByte(flag);
            if(flag == 1) {
                ms16.getDataOutput().writeByte(value1);
                ms16.getDataOutput().writeByte(value2);
            }
        } catch (Exception ex) {
        }
        this.connection.send(ms16);
    }

    /**
     * Writes a byte and then a four-byte int, five bytes in all.
     */
    public final void sendByteIntWithClose(byte b, int b3) {
        ByteStreamBuffer ms17 = new ByteStreamBuffer((byte) -25);
        try {
            ms17.getDataOutput().writeByte(b);
            ms17.getDataOutput().writeInt(b3);
        } catch (Exception ex) {
        }
        this.connection.send(ms17);
        ms17.close();
    }

    /**
     * The payload is one four-byte int under code 32.
     */
    public final void sendInt32(int n) {
        ByteStreamBuffer ms18 = new ByteStreamBuffer((byte) 32);
        try {
            ms18.getDataOutput().writeInt(n);
        } catch (Exception ex) {
        }
        this.connection.send(ms18);
        ms18.close();
    }

    /**
     * The payload is one length-prefixed string under code 36.
     */
    public final void sendString36(String s) {
        ByteStreamBuffer ms19 = new ByteStreamBuffer((byte) 36);
        try {
            ms19.getDataOutput().writeUTF(s);
        } catch (Exception ex) {
        }
        this.connection.send(ms19);
        ms19.close();
    }

    /**
     * The int is always zero because the call takes no argument.
     */
    public final void sendZeroInt42() {
        ByteStreamBuffer ms20 = new ByteStreamBuffer((byte) 42);
        try {
            ms20.getDataOutput().writeInt(0);
        } catch (Exception ex) {
        }
        this.connection.send(ms20);
        ms20.close();
    }

    /**
     * The index goes out as a full four-byte int under code 33.
     */
    public final void sendInt33(int index) {
        ByteStreamBuffer ms21 = new ByteStreamBuffer((byte) 33);
        try {
            ms21.getDataOutput().writeInt(index);
        } catch (Exception ex) {
        }
        this.connection.send(ms21);
        ms21.close();
    }

    /**
     * The payload is one length-prefixed string under code 127.
     */
    public final void sendString127(String data) {
        ByteStreamBuffer ms22 = new ByteStreamBuffer((byte) 127);
        try {
            ms22.getDataOutput().writeUTF(data);
        } catch (Exception ex) {
        }
        this.connection.send(ms22);
    }

    /**
     * Dropped without sending while GameScreen.actionsLocked is true.
     */
    public final void sendByte26(byte b) {
        if (!GameScreen.actionsLocked) {
            ByteStreamBuffer ms23 = new ByteStreamBuffer((byte) 26);
            try {
                ms23.getDataOutput().writeByte(b);
            } catch (Exception ex) {
            }
            this.connection.send(ms23);
            ms23.close();
        }
    }

    /**
     * Like sendByte30, the int is cut to its low eight bits by writeByte.
     */
    public final void sendByte56(int b) {
        ByteStreamBuffer ms24 = new ByteStreamBuffer((byte) 56);
        try {
            ms24.getDataOutput().writeByte(b);
        } catch (Exception ex) {
        }
        this.connection.send(ms24);
    }

    /**
     * WaitDialogAction sends the selected carousel index through here, after showing its waiting
     * dialog.
     */
    public final void sendByte69(byte b) {
        ByteStreamBuffer ms25 = new ByteStreamBuffer((byte) 69);
        try {
            ms25.getDataOutput().writeByte(b);
        } catch (Exception ex) {
        }
        this.connection.send(ms25);
        ms25.close();
    }

    /**
     * The layout is type byte, id byte, then the length-prefixed text, so a three-letter ASCII
     * text makes a seven-byte payload.
     */
    public final void sendTextMessage(byte type, byte id, String text) {
        ByteStreamBuffer ms26 = new ByteStreamBuffer((byte) 8);
        try {
            ms26.getDataOutput().writeByte(type);
            ms26.getDataOutput().writeByte(id);
            ms26.getDataOutput().writeUTF(text);
        } catch (Exception ex) {
        }
        this.connection.send(ms26);
        ms26.close();
    }

    public final void sendInt34(int b) {
        ByteStreamBuffer ms27 = new ByteStreamBuffer((byte) 34);
        try {
            ms27.getDataOutput().writeInt(b);
        } catch (Exception ex) {
        }
        this.connection.send(ms27);
    }

    public final void sendByte75(byte b) {
        ByteStreamBuffer ms28 = new ByteStreamBuffer((byte) 75);
        try {
            ms28.getDataOutput().writeByte(b);
        } catch (Exception ex) {
        }
        this.connection.send(ms28);
        ms28.close();
    }

    /**
     * Empty message, skipped while GameScreen.actionsLocked is set.
     */
    public final void sendEmpty23() {
        if (!GameScreen.actionsLocked) {
            ByteStreamBuffer ms29 = new ByteStreamBuffer((byte) 23);
            this.connection.send(ms29);
            ms29.close();
        }
    }

    /**
     * The payload is one length-prefixed string under code 9.
     */
    public final void sendString9(String s) {
        ByteStreamBuffer ms30 = new ByteStreamBuffer((byte) 9);
        try {
            ms30.getDataOutput().writeUTF(s);
        } catch (Exception ex) {
        }
        this.connection.send(ms30);
        ms30.close();
    }

    /**
     * Writes a flag byte and then a four-byte int, five bytes in all.
     */
    public final void sendByteIntPair(byte flag, int value) {
        ByteStreamBuffer ms31 = new ByteStreamBuffer((byte) 110);
        try {
            ms31.getDataOutput().writeByte(flag);
            ms31.getDataOutput().writeInt(value);
        } catch (Exception ex) {
        }
        this.connection.send(ms31);
    }

    /**
     * sendSelection forwards here, so its byte goes out under code 7.
     */
    public final void sendByte7(byte b) {
        ByteStreamBuffer ms32 = new ByteStreamBuffer((byte) 7);
        try {
            ms32.getDataOutput().writeByte(b);
        } catch (Exception ex) {
        }
        this.connection.send(ms32);
        ms32.close();
    }

    /**
     * Empty message, skipped while GameScreen.actionsLocked is set. sendTurnEnd relies on this
     * check.
     */
    public final void sendEmpty49() {
        if (!GameScreen.actionsLocked) {
            ByteStreamBuffer ms33 = new ByteStreamBuffer((byte) 49);
            this.connection.send(ms33);
            ms33.close();
        }
    }

    /**
     * BuyAtUpgradePriceAction sends its slot offset and the byte 1 through here.
     */
    public final void sendBytePair74(byte b, byte b2) {
        ByteStreamBuffer ms34 = new ByteStreamBuffer((byte) 74);
        try {
            ms34.getDataOutput().writeByte(b);
            ms34.getDataOutput().writeByte(b2);
        } catch (Exception ex) {
        }
        this.connection.send(ms34);
    }

    /**
     * The payload is a single byte under code 116.
     */
    public final void sendByte116(byte b) {
        ByteStreamBuffer ms35 = new ByteStreamBuffer((byte) 116);
        try {
            ms35.getDataOutput().writeByte(b);
        } catch (Exception ex) {
        }
        this.connection.send(ms35);
    }

    /**
     * Writes two bytes and then an int, six bytes in all. sendBet forwards its amount here as that
     * int.
     */
    public final void sendBytesInt72(byte b, byte b2, int b3) {
        ByteStreamBuffer ms36 = new ByteStreamBuffer((byte) 72);
        try {
            ms36.getDataOutput().writeByte(b);
            ms36.getDataOutput().writeByte(b2);
            ms36.getDataOutput().writeInt(b3);
        } catch (Exception ex) {
        }
        this.connection.send(ms36);
    }

    /**
     * Writes a command byte and then a four-byte index.
     */
    public final void sendByteInt2(byte cmd, int index) {
        ByteStreamBuffer ms37 = new ByteStreamBuffer((byte) -2);
        try {
            ms37.getDataOutput().writeByte(cmd);
            ms37.getDataOutput().writeInt(index);
        } catch (Exception ex) {
        }
        this.connection.send(ms37);
    }

    /**
     * b3 follows the eight-byte long only when b is 3 or 4, making 10 bytes instead of 9.
     */
    public final void sendLongMessage(byte b, long b2, byte b3) {
        ByteStreamBuffer ms38 = new ByteStreamBuffer((byte) 126);
        try {
            ms38.getDataOutput().writeByte(b);
            ms38.getDataOutput().writeLong(b2);
            if(b == 3) {
                ms38.getDataOutput().writeByte(b3);
            }
            if(b == 4) {
                ms38.getDataOutput().writeByte(b3);
            }
        } catch (Exception ex) {
        }
        this.connection.send(ms38);
    }

    /**
     * Writes a byte and then a short, three bytes.
     */
    public final void sendByteShort(byte b, short s) {
        ByteStreamBuffer ms39 = new ByteStreamBuffer((byte) 118);
        try {
            ms39.getDataOutput().writeByte(b);
            ms39.getDataOutput().writeShort(s);
        } catch (Exception ex) {
        }
        this.connection.send(ms39);
    }

    /**
     * Writes two bytes in argument order under code 90.
     */
    public final void sendBytePair90(byte b, byte b2) {
        ByteStreamBuffer ms40 = new ByteStreamBuffer((byte) 90);
        try {
            ms40.getDataOutput().writeByte(b);
            ms40.getDataOutput().writeByte(b2);
        } catch (Exception ex) {
        }
        this.connection.send(ms40);
    }

    /**
     * length is written first and also bounds the loop, so both arrays need at least that many
     * entries. If one is shorter, the index error is caught and the message goes out with only the
     * pairs written so far. Each pair is x then y in eight bytes, so two points take 1 + 16 = 17
     * bytes.
     */
    public final void sendCoordinates(byte length, int[] xArray, int[] yArray) {
        ByteStreamBuffer ms41 = new ByteStreamBuffer((byte) 79);
        try {
            ms41.getDataOutput().writeByte(length);
            for (int i = 0; i < length; i++) {
                new StringBuffer("[bv] x= ").append(xArray[i]).append(" y=").append(yArray[i]);
                ms41.getDataOutput().writeInt(xArray[i]);
                ms41.getDataOutput().writeInt(yArray[i]);
            }
        } catch (Exception ex) {
        }
        this.connection.send(ms41);
        ms41.close();
    }

    /**
     * Writes a flag byte and then the amount as a four-byte int.
     */
    public final void sendPayment(byte flag, int ammount) {
        new StringBuffer("[bv] Gop tien ").append(flag).append(" soluong= ").append(ammount);
        ByteStreamBuffer ms42 = new ByteStreamBuffer((byte) -21);
        try {
            ms42.getDataOutput().writeByte(flag);
            ms42.getDataOutput().writeInt(ammount);
        } catch (Exception ex) {
        }
        this.connection.send(ms42);
        ms42.close();
    }

    /**
     * The payload is one four-byte int under code 19.
     */
    public final void sendInt19(int value) {
        ByteStreamBuffer ms43 = new ByteStreamBuffer((byte) 19);
        try {
            ms43.getDataOutput().writeInt(value);
        } catch (Exception ex) {
        }
        this.connection.send(ms43);
        ms43.close();
    }

    /**
     * Unlike the other senders, send and close sit inside the try. A failure while writing any of
     * the four strings therefore sends nothing at all. A fixed literal is written as the fourth
     * string, after the three arguments.
     */
    public final void sendThreeStrings1(String nick, String password, String version) {
        ByteStreamBuffer ms44 = new ByteStreamBuffer((byte) 1);
        try {
            ms44.getDataOutput().writeUTF(nick);
            ms44.getDataOutput().writeUTF(password);
            ms44.getDataOutput().writeUTF(version);
            ms44.getDataOutput().writeUTF("z1");
            this.connection.send(ms44);
            ms44.close();
        } catch (Exception ex) {
        }
    }

    /**
     * Writes a four-byte int and then a length-prefixed string.
     */
    public final void sendIntString(int value, String text) {
        ByteStreamBuffer ms45 = new ByteStreamBuffer((byte) 5);
        try {
            ms45.getDataOutput().writeInt(value);
            ms45.getDataOutput().writeUTF(text);
        } catch (Exception ex) {
        }
        this.connection.send(ms45);
        ms45.close();
    }

    /**
     * type selects the body: 1 writes a one-byte count and then the ints, 0 writes id and value,
     * and any other type sends the type byte alone. array is read only for type 1, so it may be
     * null for other types. The count keeps only the low eight bits of array.length, so it matches
     * only up to 255 entries.
     */
    public final void sendIndexedData(byte type, int[] array, short id, byte value) {
        ByteStreamBuffer ms46 = new ByteStreamBuffer((byte) 104);
        try {
            ms46.getDataOutput().writeByte(type);
            if(type == 1) {
                ms46.getDataOutput().writeByte(array.length);
                for (int i = 0; i < array.length; i++) {
                    ms46.getDataOutput().writeInt(array[i]);
                }
            }
            if(type == 0) {
                ms46.getDataOutput().writeShort(id);
                ms46.getDataOutput().writeByte(value);
            }
        } catch (Exception ex) {
        }
        this.connection.send(ms46);
    }

    /**
     * Every sender reads this field when it sends, so replacing the connection redirects all later
     * messages.
     */
    public final void setConnection(Connection conn) {
        this.connection = conn;
    }

    /**
     * The payload is a single byte under code 120.
     */
    public final void sendByte120(byte b) {
        ByteStreamBuffer ms47 = new ByteStreamBuffer((byte) 120);
        try {
            ms47.getDataOutput().writeByte(b);
        } catch (Exception ex) {
        }
        this.connection.send(ms47);
    }

    /**
     * The payload is one length-prefixed string under code 54.
     */
    public final void sendString54(String s) {
        ByteStreamBuffer ms48 = new ByteStreamBuffer((byte) 54);
        try {
            ms48.getDataOutput().writeUTF(s);
        } catch (Exception ex) {
        }
        this.connection.send(ms48);
        ms48.close();
    }

    /**
     * str is written only when flag is 1. For other flags it is never read.
     */
    public final void sendOptionalString(byte flag, String str) {
        ByteStreamBuffer ms49 = new ByteStreamBuffer((byte) 122);
        try {
            ms49.getDataOutput().writeByte(flag);
            if(flag == 1) {
                ms49.getDataOutput().writeUTF(str);
            }
        } catch (Exception ex) {
        }
        this.connection.send(ms49);
        ms49.close();
    }

    /**
     * Ids 0 and -1 return at once, with no lookup and no message.
     */
    public final void sendShortTarget(short targetId) {
        if(targetId == 0 || targetId == -1) {
            return;
        }
        // Use the cached image when present instead of asking the server
        if(GameCanvas.playerImageCache.contains(targetId)) {
            GameMessageHandler.setPlayerImage(targetId, GameCanvas.playerImageCache.get(targetId));
            return;
        }
        // Reached only on a cache miss. The request carries just the two-byte id.
        ByteStreamBuffer ms50 = new ByteStreamBuffer((byte) 115);
        try {
            ms50.getDataOutput().writeShort(targetId);
        } catch (Exception ex) {
        }
        this.connection.send(ms50);
    }

    /**
     * Only type 0 carries a body: a count byte, then count pairs of id and value ints at eight
     * bytes per pair. ids and values must each hold at least count entries. Other types send the
     * type byte only.
     */
    public final void sendIdList(byte type, byte count, int[] ids, int[] values) {
        ByteStreamBuffer ms51 = new ByteStreamBuffer((byte) 17);
        try {
            ms51.getDataOutput().writeByte(type);
            if(type == 0) {
                ms51.getDataOutput().writeByte(count);
                for (int i = 0; i < count; i++) {
                    ms51.getDataOutput().writeInt(ids[i]);
                    ms51.getDataOutput().writeInt(values[i]);
                    new StringBuffer("[bv] ID= ").append(ids[i]);
                }
            }
        } catch (Exception ex) {
        }
        this.connection.send(ms51);
    }

    /**
     * Skipped while GameScreen.actionsLocked is set. Unlike sendShortPair53, it ignores
     * Unit.sendLocked.
     */
    public final void sendShortPair21(short s1, short s2) {
        if (!GameScreen.actionsLocked) {
            ByteStreamBuffer ms52 = new ByteStreamBuffer((byte) 21);
            try {
                ms52.getDataOutput().writeShort(s1);
                ms52.getDataOutput().writeShort(s2);
            } catch (Exception ex) {
            }
            this.connection.send(ms52);
            ms52.close();
        }
    }

    /**
     * Writes three length-prefixed strings in argument order.
     */
    public final void sendThreeStrings77(String text1, String text2, String text3) {
        ByteStreamBuffer ms53 = new ByteStreamBuffer((byte) 77);
        try {
            ms53.getDataOutput().writeUTF(text1);
            ms53.getDataOutput().writeUTF(text2);
            ms53.getDataOutput().writeUTF(text3);
        } catch (Exception ex) {
        }
        this.connection.send(ms53);
        ms53.close();
    }

    /**
     * writeBoolean writes one byte, 1 for true and 0 for false, and the int follows, five bytes in
     * all.
     */
    public final void sendBoolInt(boolean flag, int value) {
        ByteStreamBuffer ms54 = new ByteStreamBuffer((byte) 78);
        try {
            ms54.getDataOutput().writeBoolean(flag);
            ms54.getDataOutput().writeInt(value);
        } catch (Exception ex) {
        }
        this.connection.send(ms54);
        ms54.close();
    }

    /**
     * Empty message under code 15.
     */
    public final void sendEmpty15() {
        ByteStreamBuffer ms55 = new ByteStreamBuffer((byte) 15);
        this.connection.send(ms55);
        ms55.close();
    }

    /**
     * Writes exactly the first five entries, ten bytes in all, and ignores any extra. An array
     * shorter than five stops at the missing index, the exception is caught, and the partial
     * message is sent.
     */
    public final void sendShortArray(short[] coords) {
        ByteStreamBuffer ms56 = new ByteStreamBuffer((byte) 98);
        try {
            ms56.getDataOutput().writeShort(coords[0]);
            ms56.getDataOutput().writeShort(coords[1]);
            ms56.getDataOutput().writeShort(coords[2]);
            ms56.getDataOutput().writeShort(coords[3]);
            ms56.getDataOutput().writeShort(coords[4]);
        } catch (Exception ex) {
        }
        this.connection.send(ms56);
    }

    /**
     * Code -98 is shared with sendBytePairQuery and sendFiveBytes, and the first payload byte (1
     * here, 3 and 6 there) tells them apart. Only the first six entries of data are sent, so it
     * must hold at least six.
     */
    public final void sendByteArray(byte[] data) {
        ByteStreamBuffer ms57 = new ByteStreamBuffer((byte) -98);
        try {
            ms57.getDataOutput().writeByte(1);
            for (int i = 0; i < 6; i++) {
                ms57.getDataOutput().writeByte(data[i]);
            }
        } catch (Exception ex) {
        }
        this.connection.send(ms57);
        ms57.close();
    }

    public final void sendEmpty71() {
        ByteStreamBuffer ms58 = new ByteStreamBuffer((byte) 71);
        this.connection.send(ms58);
        ms58.close();
    }

    /**
     * Uses the shared code -98, led by 3 and then the two bytes.
     */
    public void sendBytePairQuery(byte b, byte b2) {
        ByteStreamBuffer ms1 = new ByteStreamBuffer((byte) -98);
        try {
            ms1.getDataOutput().writeByte(3);
            ms1.getDataOutput().writeByte(b);
            ms1.getDataOutput().writeByte(b2);
        } catch (Exception ex) {
        }
        this.connection.send(ms1);
        ms1.close();
    }

    /**
     * Empty message under code -4; sendAck sends the same code.
     */
    public final void sendEmpty4() {
        ByteStreamBuffer ms59 = new ByteStreamBuffer((byte) -4);
        this.connection.send(ms59);
        ms59.close();
    }

    /**
     * Uses the shared code -98, led by 6 and then five bytes, six in all.
     */
    public final void sendFiveBytes(byte b, byte b2, byte b3, byte b4, byte b5) {
        ByteStreamBuffer ms60 = new ByteStreamBuffer((byte) -98);
        try {
            ms60.getDataOutput().writeByte(6);
            ms60.getDataOutput().writeByte(b);
            ms60.getDataOutput().writeByte(b2);
            ms60.getDataOutput().writeByte(b3);
            ms60.getDataOutput().writeByte(b4);
            ms60.getDataOutput().writeByte(b5);
        } catch (Exception ex) {
        }
        this.connection.send(ms60);
        ms60.close();
    }

    /**
     * The payload is a single byte under code -17.
     */
    public final void sendByte17(byte b) {
        ByteStreamBuffer ms61 = new ByteStreamBuffer((byte) -17);
        try {
            ms61.getDataOutput().writeByte(b);
        } catch (Exception ex) {
        }
        this.connection.send(ms61);
        ms61.close();
    }

    /**
     * The payload is one boolean byte under code 16.
     */
    public final void sendBool16(boolean flag) {
        ByteStreamBuffer ms62 = new ByteStreamBuffer((byte) 16);
        try {
            ms62.getDataOutput().writeBoolean(flag);
        } catch (Exception ex) {
        }
        this.connection.send(ms62);
        ms62.close();
    }

    public final void sendEmpty26() {
        ByteStreamBuffer ms63 = new ByteStreamBuffer((byte) -26);
        this.connection.send(ms63);
    }

    /**
     * Each int is written with writeByte, so every entry sends one byte holding its low eight
     * bits, with no count in front. After sending, the length and each value are printed to
     * standard output on one line.
     */
    public final void sendChangeGun(int[] data) {
        ByteStreamBuffer ms64 = new ByteStreamBuffer((byte) 68);
        try {
            for (int i = 0; i < data.length; i++) {
                ms64.getDataOutput().writeByte(data[i]);
            }
        } catch (Exception ex) {
        }
        this.connection.send(ms64);
        ms64.close();
        System.out.print(new StringBuilder().append("[bv] SendM changeGun lent=").append(data.length).append(" data=").toString());
        for (int i = 0; i < data.length; i++) {
            System.out.print(new StringBuilder().append(" ").append(data[i]).append(",").toString());
        }
        System.out.println();
    }

    public final void sendEmpty103() {
        ByteStreamBuffer ms65 = new ByteStreamBuffer((byte) 103);
        this.connection.send(ms65);
    }

    /**
     * Same layout as sendWaitFire, with b3 present only for fall-type b1, but under code 84.
     */
    public final void sendWaitFireShort(byte b1, short s1, short s2, short s3, byte b2, byte b3, byte b4) {
        ByteStreamBuffer ms66 = new ByteStreamBuffer((byte) 84);
        try {
            ms66.getDataOutput().writeByte(b1);
            ms66.getDataOutput().writeShort(s1);
            ms66.getDataOutput().writeShort(s2);
            ms66.getDataOutput().writeShort(s3);
            ms66.getDataOutput().writeByte(b2);
            if(Bullet.isFallType(b1)) {
                ms66.getDataOutput().writeByte(b3);
            }
            ms66.getDataOutput().writeByte(b4);
        } catch (Exception ex) {
        }
        this.connection.send(ms66);
        ms66.close();
        new StringBuffer("[bv] SendWait_Fire bull: ").append(b1).append(" nShoot: ").append(b4).append(" force2= ").append(b3);
    }

    public final void sendEmpty99() {
        ByteStreamBuffer ms67 = new ByteStreamBuffer((byte) 99);
        this.connection.send(ms67);
    }

    /**
     * When b is 1, the body is b2 and two longs, 17 bytes after b. Any other b sends b alone.
     */
    public final void sendLongPair(byte b, byte b2, long b3, long b4) {
        ByteStreamBuffer ms68 = new ByteStreamBuffer((byte) -3);
        try {
            ms68.getDataOutput().writeByte(b);
            if(b == 1) {
                ms68.getDataOutput().writeByte(b2);
                ms68.getDataOutput().writeLong(b3);
                ms68.getDataOutput().writeLong(b4);
            }
        } catch (Exception ex) {
        }
        this.connection.send(ms68);
    }

    /**
     * Writes the microedition.platform system property, then two fixed bytes. writeByte keeps the
     * low eight bits, so 240 reads back as -16 from a signed byte read.
     */
    public final void sendPlatformInfo() {
        ByteStreamBuffer ms69 = new ByteStreamBuffer((byte) 114);
        try {
            ms69.getDataOutput().writeUTF(System.getProperty("microedition.platform"));
            ms69.getDataOutput().writeByte(240);
            ms69.getDataOutput().writeByte(1);
        } catch (Exception ex) {
        }
        this.connection.send(ms69);
    }

    /**
     * Empty message under code 20.
     */
    public final void sendEmpty20() {
        ByteStreamBuffer ms70 = new ByteStreamBuffer((byte) 20);
        this.connection.send(ms70);
        ms70.close();
    }

    /**
     * Sends the same empty code -4 as sendEmpty4.
     */
    public final void sendAck() {
        ByteStreamBuffer ms71 = new ByteStreamBuffer((byte) -4);
        this.connection.send(ms71);
    }

    public final void sendEmpty19() {
        ByteStreamBuffer ms72 = new ByteStreamBuffer((byte) -19);
        this.connection.send(ms72);
    }

    // Names the screens call for the messages above.
    public final void sendChat(String text) {
        // Forwards the text as the single-string code-18 message.
        sendString18(text);
    }

    public final void sendTurnEnd() {
        // Goes through sendEmpty49, so it is skipped quietly while GameScreen.actionsLocked is
        // set.
        sendEmpty49();
    }

    public final void sendSelection(byte b) {
        sendByte7(b);
    }

    public final void sendInt(int value) {
        sendInt11(value);
    }

    public final void sendItemIds(int[] ids) {
        // Shares sendIntArray with sendAmounts, so equal arrays produce identical messages.
        sendIntArray(ids);
    }

    public final void sendAmounts(int[] amounts) {
        sendIntArray(amounts);
    }

    public final void sendRequest(byte b, int value) {
        // value passes to sendByteInt, which writes only its low eight bits.
        sendByteInt(b, value);
    }

    public final void sendBet(byte b, byte b2, int amount) {
        // amount is sent as a full four-byte int after the two bytes.
        sendBytesInt72(b, b2, amount);
    }

    public final void prepareReload() {
        // Sends only the empty code-99 message.
        sendEmpty99();
    }
}
