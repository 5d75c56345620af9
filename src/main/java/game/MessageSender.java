/*
 * Builds and sends the client's outgoing packets. Each send method creates a PacketBuffer tagged
 * with a one-byte opcode, writes its fields through getDataOutput in a fixed order, and passes the
 * buffer to the shared Connection. Exceptions thrown by the writes are caught and ignored, so the
 * packet is still sent with whatever fields were written before the failure. sendThreeStringsCmd1
 * is the one method whose send sits inside the try. A single lazily created instance holds the
 * connection, and setConnection must supply it before any send. The short methods at the end map
 * the names the screens use onto these opcode senders.
 */
package game;

public final class MessageSender {
   /**
    * Created on the first getInstance call and reused afterwards, so every caller shares one
    * connection.
    */
   private static MessageSender instance;
   /**
    * Stays null until setConnection runs. The send calls sit outside the try blocks, so sending
    * before then throws NullPointerException to the caller.
    */
   private Connection connection;

   public static MessageSender getInstance() {
      if(instance == null) {
         instance = new MessageSender();
      }

      return instance;
   }

   /**
    * The payload is empty, so the packet carries only the opcode 6.
    */
   public final void sendEmptyCmd6() {
      PacketBuffer packet = new PacketBuffer((byte)6);
      this.connection.send(packet);
      packet.close();
   }

   public final void sendByteCmd28(byte value) {
      PacketBuffer packet = new PacketBuffer((byte)28);

      try {
         packet.getDataOutput().writeByte(value);
      } catch (Exception e) {
      }

      this.connection.send(packet);
      packet.close();
   }

   /**
    * The opcode is -14. The int is written with writeByte, so only its low eight bits go out: 300
    * arrives as 44 (300 − 256), giving a two-byte payload.
    */
   public final void sendByteIntCmd(byte value, int number) {
      PacketBuffer packet = new PacketBuffer((byte)-14);

      try {
         packet.getDataOutput().writeByte(value);
         packet.getDataOutput().writeByte(number);
      } catch (Exception e) {
      }

      this.connection.send(packet);
      packet.close();
   }

   /**
    * Layout is the type byte, the x, y and z shorts, then force1. force2 is added only when
    * Bullet.isTrailType(bulletType) holds, and shots comes last. The payload is 9 bytes, or 10
    * with force2, so the reader must test the same type to know whether force2 is present.
    */
   public final void sendWaitFire(byte bulletType, short x, short y, short z, byte force1, byte force2, byte shots) {
      PacketBuffer packet = new PacketBuffer((byte)22);

      try {
         packet.getDataOutput().writeByte(bulletType);
         packet.getDataOutput().writeShort(x);
         packet.getDataOutput().writeShort(y);
         packet.getDataOutput().writeShort(z);
         packet.getDataOutput().writeByte(force1);
         if(Bullet.isTrailType(bulletType)) {
            packet.getDataOutput().writeByte(force2);
         }

         packet.getDataOutput().writeByte(shots);
      } catch (Exception e) {
      }

      this.connection.send(packet);
      packet.close();
      StringBuffer b = new StringBuffer("[bv] SendWait_Fire bull: ");
      b.append(bulletType);
      b.append(" nShoot: ");
      b.append(shots);
      b.append(" force2= ");
      b.append(force2);
      b.append(" X= ");
      b.append(x);
      b.append(" Y= ");
      b.append(y);
   }

   /**
    * writeInt from java.io.DataOutput sends four bytes, high byte first.
    */
   public final void sendIntCmd11(int number) {
      PacketBuffer packet = new PacketBuffer((byte)11);

      try {
         packet.getDataOutput().writeInt(number);
      } catch (Exception e) {
      }

      this.connection.send(packet);
      packet.close();
   }

   /**
    * writeUTF sends a two-byte length and then modified UTF-8, so "abc" takes 5 bytes.
    */
   public final void sendStringCmd18(String text) {
      PacketBuffer packet = new PacketBuffer((byte)18);

      try {
         packet.getDataOutput().writeUTF(text);
      } catch (Exception e) {
      }

      this.connection.send(packet);
      packet.close();
   }

   /**
    * The two strings are length-prefixed back to back, so the receiver reads first and then second
    * in the same order.
    */
   public final void sendTwoStringsCmd81(String first, String second) {
      PacketBuffer packet = new PacketBuffer((byte)81);

      try {
         packet.getDataOutput().writeUTF(first);
         packet.getDataOutput().writeUTF(second);
      } catch (Exception e) {
      }

      this.connection.send(packet);
   }

   public final void sendShortCmd117(short number) {
      PacketBuffer packet = new PacketBuffer((byte)117);

      try {
         packet.getDataOutput().writeShort(number);
      } catch (Exception e) {
      }

      this.connection.send(packet);
   }

   /**
    * Skipped in practice mode and while PacketHandler.reloading is set, so nothing reaches the server in
    * those states.
    */
   public final void sendShortPairIfIdle(short x, short y) {
      if(!GameState.practiceMode && !PacketHandler.reloading) {
         // The payload is x then y as two shorts, four bytes in all.
         PacketBuffer packet = new PacketBuffer((byte)53);

         try {
            packet.getDataOutput().writeShort(x);
            packet.getDataOutput().writeShort(y);
         } catch (Exception e) {
         }

         this.connection.send(packet);
         packet.close();
      }
   }

   /**
    * No count is written: the number of ints follows only from the packet length, e.g. three
    * values give 12 bytes. A null array fails at values.length inside the try, so an empty 102
    * packet is sent.
    */
   public final void sendIntArrayCmd102(int[] values) {
      PacketBuffer packet = new PacketBuffer((byte)102);

      try {
         for(int i = 0; i < values.length; ++i) {
            packet.getDataOutput().writeInt(values[i]);
            StringBuffer b = new StringBuffer("[bv] qweqwdasdsad= ");
            b.append(values[i]);
         }
      } catch (Exception e) {
      }

      this.connection.send(packet);
   }

   public final void sendByteCmd58(byte value) {
      PacketBuffer packet = new PacketBuffer((byte)58);

      try {
         packet.getDataOutput().writeByte(value);
      } catch (Exception e) {
      }

      this.connection.send(packet);
   }

   /**
    * The opcode is -23, not the 23 used by sendEmptyCmd23IfIdle. value follows only when flag is
    * 1; any other flag sends a single byte.
    */
   public final void sendOptionalByteCmd23(byte flag, byte value) {
      PacketBuffer packet = new PacketBuffer((byte)-23);

      try {
         packet.getDataOutput().writeByte(flag);
         if(flag == 1) {
            packet.getDataOutput().writeByte(value);
         }
      } catch (Exception e) {
      }

      this.connection.send(packet);
      packet.close();
   }

   /**
    * The opcode is -18, separate from the 18 used by sendStringCmd18. value2 is written only when
    * value1 is 2, so the payload is 2 or 3 bytes.
    */
   public final void sendByteTripleCmd18(byte sub, byte value1, byte value2) {
      PacketBuffer packet = new PacketBuffer((byte)-18);

      try {
         packet.getDataOutput().writeByte(sub);
         packet.getDataOutput().writeByte(value1);
         if(value1 == 2) {
            packet.getDataOutput().writeByte(value2);
         }
      } catch (Exception e) {
      }

      this.connection.send(packet);
   }

   /**
    * The int goes through writeByte, so only its low eight bits are sent.
    */
   public final void sendByteCmd30(int number) {
      PacketBuffer packet = new PacketBuffer((byte)30);

      try {
         packet.getDataOutput().writeByte(number);
      } catch (Exception e) {
      }

      this.connection.send(packet);
      packet.close();
   }

   public final void sendEmptyCmd29() {
      PacketBuffer packet = new PacketBuffer((byte)29);
      this.connection.send(packet);
      packet.close();
   }

   public final void sendByteCmd83(byte value) {
      PacketBuffer packet = new PacketBuffer((byte)83);

      try {
         packet.getDataOutput().writeByte(value);
      } catch (Exception e) {
      }

      this.connection.send(packet);
      packet.close();
   }

   /**
    * Flag 1 gives a three-byte payload. Any other flag sends the flag alone.
    */
   public final void sendOptionalBytePairCmd12(byte flag, byte value1, byte value2) {
      PacketBuffer packet = new PacketBuffer((byte)-12);

      try {
         packet.getDataOutput().writeByte(flag);
         if(flag == 1) {
            packet.getDataOutput().writeByte(value1);
            packet.getDataOutput().writeByte(value2);
         }
      } catch (Exception e) {
      }

      this.connection.send(packet);
   }

   /**
    * One byte and then a four-byte int, five bytes in all. This is the packet sendRequest
    * produces.
    */
   public final void sendByteIntCmdNeg25(byte value, int number) {
      PacketBuffer packet = new PacketBuffer((byte)-25);

      try {
         packet.getDataOutput().writeByte(value);
         packet.getDataOutput().writeInt(number);
      } catch (Exception e) {
      }

      this.connection.send(packet);
      packet.close();
   }

   public final void sendIntCmd32(int number) {
      PacketBuffer packet = new PacketBuffer((byte)32);

      try {
         packet.getDataOutput().writeInt(number);
      } catch (Exception e) {
      }

      this.connection.send(packet);
      packet.close();
   }

   public final void sendStringCmd36(String text) {
      PacketBuffer packet = new PacketBuffer((byte)36);

      try {
         packet.getDataOutput().writeUTF(text);
      } catch (Exception e) {
      }

      this.connection.send(packet);
      packet.close();
   }

   /**
    * The payload is always the int 0, four zero bytes, whatever the caller's state.
    */
   public final void sendZeroIntCmd42() {
      PacketBuffer packet = new PacketBuffer((byte)42);

      try {
         packet.getDataOutput().writeInt(0);
      } catch (Exception e) {
      }

      this.connection.send(packet);
      packet.close();
   }

   public final void sendIntCmd33(int number) {
      PacketBuffer packet = new PacketBuffer((byte)33);

      try {
         packet.getDataOutput().writeInt(number);
      } catch (Exception e) {
      }

      this.connection.send(packet);
      packet.close();
   }

   public final void sendStringCmd127(String text) {
      PacketBuffer packet = new PacketBuffer((byte)127);

      try {
         packet.getDataOutput().writeUTF(text);
      } catch (Exception e) {
      }

      this.connection.send(packet);
   }

   /**
    * Skipped only in practice mode. Unlike sendShortPairIfIdle, it does not check
    * PacketHandler.reloading.
    */
   public final void sendByteCmdIfIdle26(byte value) {
      if(!GameState.practiceMode) {
         PacketBuffer packet = new PacketBuffer((byte)26);

         try {
            packet.getDataOutput().writeByte(value);
         } catch (Exception e) {
         }

         this.connection.send(packet);
         packet.close();
      }
   }

   /**
    * The int is truncated to its low byte by writeByte, as in sendByteCmd30.
    */
   public final void sendByteCmd56(int number) {
      PacketBuffer packet = new PacketBuffer((byte)56);

      try {
         packet.getDataOutput().writeByte(number);
      } catch (Exception e) {
      }

      this.connection.send(packet);
   }

   public final void sendByteCmd69(byte value) {
      PacketBuffer packet = new PacketBuffer((byte)69);

      try {
         packet.getDataOutput().writeByte(value);
      } catch (Exception e) {
      }

      this.connection.send(packet);
      packet.close();
   }

   /**
    * Two single bytes come first, then the length-prefixed string.
    */
   public final void sendByteByteStringCmd8(byte value, byte value1, String text) {
      PacketBuffer packet = new PacketBuffer((byte)8);

      try {
         packet.getDataOutput().writeByte(value);
         packet.getDataOutput().writeByte(value1);
         packet.getDataOutput().writeUTF(text);
      } catch (Exception e) {
      }

      this.connection.send(packet);
      packet.close();
   }

   public final void sendIntCmd34(int number) {
      PacketBuffer packet = new PacketBuffer((byte)34);

      try {
         packet.getDataOutput().writeInt(number);
      } catch (Exception e) {
      }

      this.connection.send(packet);
   }

   public final void sendByteCmd75(byte value) {
      PacketBuffer packet = new PacketBuffer((byte)75);

      try {
         packet.getDataOutput().writeByte(value);
      } catch (Exception e) {
      }

      this.connection.send(packet);
      packet.close();
   }

   /**
    * Sends an empty 23, as opposed to the flagged -23 packet, and only outside practice mode.
    */
   public final void sendEmptyCmd23IfIdle() {
      if(!GameState.practiceMode) {
         PacketBuffer packet = new PacketBuffer((byte)23);
         this.connection.send(packet);
         packet.close();
      }
   }

   public final void sendStringCmd9(String text) {
      PacketBuffer packet = new PacketBuffer((byte)9);

      try {
         packet.getDataOutput().writeUTF(text);
      } catch (Exception e) {
      }

      this.connection.send(packet);
      packet.close();
   }

   public final void sendByteIntCmd110(byte value, int number) {
      PacketBuffer packet = new PacketBuffer((byte)110);

      try {
         packet.getDataOutput().writeByte(value);
         packet.getDataOutput().writeInt(number);
      } catch (Exception e) {
      }

      this.connection.send(packet);
   }

   public final void sendByteCmd7(byte value) {
      PacketBuffer packet = new PacketBuffer((byte)7);

      try {
         packet.getDataOutput().writeByte(value);
      } catch (Exception e) {
      }

      this.connection.send(packet);
      packet.close();
   }

   /**
    * In practice mode nothing is sent. sendTurnDone reaches the server through this method.
    */
   public final void sendEmptyCmd49IfIdle() {
      if(!GameState.practiceMode) {
         PacketBuffer packet = new PacketBuffer((byte)49);
         this.connection.send(packet);
         packet.close();
      }
   }

   /**
    * BuyUpgradeAction sends this with the shifted carousel index as value1 and 1 as value2.
    */
   public final void sendBytePairCmd74(byte value1, byte value2) {
      PacketBuffer packet = new PacketBuffer((byte)74);

      try {
         packet.getDataOutput().writeByte(value1);
         packet.getDataOutput().writeByte(value2);
      } catch (Exception e) {
      }

      this.connection.send(packet);
   }

   public final void sendByteCmd116(byte value) {
      PacketBuffer packet = new PacketBuffer((byte)116);

      try {
         packet.getDataOutput().writeByte(value);
      } catch (Exception e) {
      }

      this.connection.send(packet);
   }

   /**
    * Two bytes and then an int, six bytes in all. sendPurchase passes kind, payment and id in that
    * order.
    */
   public final void sendByteByteIntCmd72(byte value1, byte value2, int number) {
      PacketBuffer packet = new PacketBuffer((byte)72);

      try {
         packet.getDataOutput().writeByte(value1);
         packet.getDataOutput().writeByte(value2);
         packet.getDataOutput().writeInt(number);
      } catch (Exception e) {
      }

      this.connection.send(packet);
   }

   public final void sendByteIntCmd2(byte value, int number) {
      PacketBuffer packet = new PacketBuffer((byte)-2);

      try {
         packet.getDataOutput().writeByte(value);
         packet.getDataOutput().writeInt(number);
      } catch (Exception e) {
      }

      this.connection.send(packet);
   }

   /**
    * value3 is written only when value1 is 3 or 4. The payload is therefore 9 bytes (byte plus
    * long), or 10 for those two kinds.
    */
   public final void sendByteLongByteCmd126(byte value1, long value2, byte value3) {
      PacketBuffer packet = new PacketBuffer((byte)126);

      try {
         packet.getDataOutput().writeByte(value1);
         packet.getDataOutput().writeLong(value2);
         if(value1 == 3) {
            packet.getDataOutput().writeByte(value3);
         }

         if(value1 == 4) {
            packet.getDataOutput().writeByte(value3);
         }
      } catch (Exception e) {
      }

      this.connection.send(packet);
   }

   public final void sendByteShortCmd118(byte value1, short value2) {
      PacketBuffer packet = new PacketBuffer((byte)118);

      try {
         packet.getDataOutput().writeByte(value1);
         packet.getDataOutput().writeShort(value2);
      } catch (Exception e) {
      }

      this.connection.send(packet);
   }

   public final void sendBytePairCmd90(byte value1, byte value2) {
      PacketBuffer packet = new PacketBuffer((byte)90);

      try {
         packet.getDataOutput().writeByte(value1);
         packet.getDataOutput().writeByte(value2);
      } catch (Exception e) {
      }

      this.connection.send(packet);
   }

   /**
    * count is written first, then count pairs of ints, x before y. count 2 gives 1 + 16 = 17
    * bytes, and a negative count writes only the byte. xs and ys need at least count entries. If
    * they are shorter, the index exception is caught and the pairs written so far are sent.
    */
   public final void sendCoordinateArrays(byte count, int[] xs, int[] ys) {
      PacketBuffer packet = new PacketBuffer((byte)79);

      try {
         packet.getDataOutput().writeByte(count);

         for(int i = 0; i < count; ++i) {
            StringBuffer b = new StringBuffer("[bv] x= ");
            b.append(xs[i]);
            b.append(" y=");
            b.append(ys[i]);
            packet.getDataOutput().writeInt(xs[i]);
            packet.getDataOutput().writeInt(ys[i]);
         }
      } catch (Exception e) {
      }

      this.connection.send(packet);
      packet.close();
   }

   /**
    * The opcode is -21, with the byte then the int, five bytes in all. The StringBuffer is built
    * before the packet and is not written into it.
    */
   public final void sendGoldPurchaseCmd(byte tierOrType, int amount) {
      StringBuffer b = new StringBuffer("[bv] Gop tien ");
      b.append(tierOrType);
      b.append(" soluong= ");
      b.append(amount);
      PacketBuffer packet = new PacketBuffer((byte)-21);

      try {
         packet.getDataOutput().writeByte(tierOrType);
         packet.getDataOutput().writeInt(amount);
      } catch (Exception e) {
      }

      this.connection.send(packet);
      packet.close();
   }

   public final void sendIntCmd19(int number) {
      PacketBuffer packet = new PacketBuffer((byte)19);

      try {
         packet.getDataOutput().writeInt(number);
      } catch (Exception e) {
      }

      this.connection.send(packet);
      packet.close();
   }

   /**
    * A fixed fourth string "z1" follows the caller's three strings. Because send and close run
    * inside the try, a failing write means no packet is sent at all, unlike the other methods.
    */
   public final void sendThreeStringsCmd1(String first, String second, String third) {
      PacketBuffer packet = new PacketBuffer((byte)1);

      try {
         packet.getDataOutput().writeUTF(first);
         packet.getDataOutput().writeUTF(second);
         packet.getDataOutput().writeUTF(third);
         packet.getDataOutput().writeUTF("z1");
         this.connection.send(packet);
         packet.close();
      } catch (Exception e) {
      }

   }

   /**
    * The int comes before the length-prefixed string.
    */
   public final void sendIntStringCmd5(int number, String text) {
      PacketBuffer packet = new PacketBuffer((byte)5);

      try {
         packet.getDataOutput().writeInt(number);
         packet.getDataOutput().writeUTF(text);
      } catch (Exception e) {
      }

      this.connection.send(packet);
      packet.close();
   }

   /**
    * Mode 1 writes a count byte and then each int. Mode 0 writes the short and then the byte. Any
    * other mode sends the mode byte alone. array is only read in mode 1.
    */
   public final void sendByteArrayOrShortCmd104(byte value, int[] array, short shortValue, byte byteValue) {
      PacketBuffer packet = new PacketBuffer((byte)104);

      try {
         packet.getDataOutput().writeByte(value);
         if(value == 1) {
            // writeByte keeps the low eight bits of the length. With 256 entries the count reads
            // 0, yet all 256 ints still follow.
            packet.getDataOutput().writeByte(array.length);

            for(int i = 0; i < array.length; ++i) {
               packet.getDataOutput().writeInt(array[i]);
            }
         }

         if(value == 0) {
            packet.getDataOutput().writeShort(shortValue);
            packet.getDataOutput().writeByte(byteValue);
         }
      } catch (Exception e) {
      }

      this.connection.send(packet);
   }

   /**
    * Must be called before any send. It only replaces the reference and does not disconnect an
    * earlier connection.
    */
   public final void setConnection(Connection connection) {
      this.connection = connection;
   }

   public final void sendByteCmd120(byte value) {
      PacketBuffer packet = new PacketBuffer((byte)120);

      try {
         packet.getDataOutput().writeByte(value);
      } catch (Exception e) {
      }

      this.connection.send(packet);
   }

   public final void sendStringCmd54(String text) {
      PacketBuffer packet = new PacketBuffer((byte)54);

      try {
         packet.getDataOutput().writeUTF(text);
      } catch (Exception e) {
      }

      this.connection.send(packet);
      packet.close();
   }

   /**
    * text follows only when flag is 1. Otherwise the payload is one byte.
    */
   public final void sendByteStringCmd122(byte flag, String text) {
      PacketBuffer packet = new PacketBuffer((byte)122);

      try {
         packet.getDataOutput().writeByte(flag);
         if(flag == 1) {
            packet.getDataOutput().writeUTF(text);
         }
      } catch (Exception e) {
      }

      this.connection.send(packet);
      packet.close();
   }

   /**
    * Keys 0 and -1 send nothing and set no image.
    */
   public final void sendShortCmd115(short key) {
      if(key != 0 && key != -1) {
         // a cached image is applied locally instead of being requested again
         if(GameCanvas.recentImageCache.contains(key)) {
            NetworkEventHandler.setUserImage(key, GameCanvas.recentImageCache.getImage(key));
         } else {
            PacketBuffer packet = new PacketBuffer((byte)115);

            try {
               packet.getDataOutput().writeShort(key);
            } catch (Exception e) {
            }

            this.connection.send(packet);
         }
      }
   }

   /**
    * Only type 0 carries data: a count byte, then each id immediately followed by its value. Count
    * 3 gives 1 + 1 + 24 = 26 bytes. Other types send only the type byte.
    */
   public final void sendIdPairs(byte type, byte count, int[] ids, int[] values) {
      PacketBuffer packet = new PacketBuffer((byte)17);

      try {
         packet.getDataOutput().writeByte(type);
         if(type == 0) {
            packet.getDataOutput().writeByte(count);

            for(int i = 0; i < count; ++i) {
               packet.getDataOutput().writeInt(ids[i]);
               packet.getDataOutput().writeInt(values[i]);
               StringBuffer b = new StringBuffer("[bv] ID= ");
               b.append(ids[i]);
            }
         }
      } catch (Exception e) {
      }

      this.connection.send(packet);
   }

   /**
    * The opcode is 21, with value1 and value2 as shorts. It is skipped in practice mode but not
    * while reloading.
    */
   public final void sendShortPairCmdIfIdle(short value1, short value2) {
      if(!GameState.practiceMode) {
         PacketBuffer packet = new PacketBuffer((byte)21);

         try {
            packet.getDataOutput().writeShort(value1);
            packet.getDataOutput().writeShort(value2);
         } catch (Exception e) {
         }

         this.connection.send(packet);
         packet.close();
      }
   }

   /**
    * Three length-prefixed strings with nothing appended, unlike the opcode 1 login packet.
    */
   public final void sendThreeStringsCmd77(String first, String second, String third) {
      PacketBuffer packet = new PacketBuffer((byte)77);

      try {
         packet.getDataOutput().writeUTF(first);
         packet.getDataOutput().writeUTF(second);
         packet.getDataOutput().writeUTF(third);
      } catch (Exception e) {
      }

      this.connection.send(packet);
      packet.close();
   }

   /**
    * writeBoolean sends one byte, 1 for true and 0 for false, followed by the int.
    */
   public final void sendBoolIntCmd78(boolean flag, int number) {
      PacketBuffer packet = new PacketBuffer((byte)78);

      try {
         packet.getDataOutput().writeBoolean(flag);
         packet.getDataOutput().writeInt(number);
      } catch (Exception e) {
      }

      this.connection.send(packet);
      packet.close();
   }

   public final void sendEmptyCmd15() {
      PacketBuffer packet = new PacketBuffer((byte)15);
      this.connection.send(packet);
      packet.close();
   }

   /**
    * Exactly points[0] to points[4] are sent, ten bytes, and any later entries are ignored. A
    * shorter array stops at the missing index, and the shorts written so far are still sent.
    */
   public final void sendShortArrayCmd98(short[] points) {
      PacketBuffer packet = new PacketBuffer((byte)98);

      try {
         packet.getDataOutput().writeShort(points[0]);
         packet.getDataOutput().writeShort(points[1]);
         packet.getDataOutput().writeShort(points[2]);
         packet.getDataOutput().writeShort(points[3]);
         packet.getDataOutput().writeShort(points[4]);
      } catch (Exception e) {
      }

      this.connection.send(packet);
   }

   /**
    * Opcode -98 is shared by three methods, each told apart by its first payload byte: 1 here, 3
    * in sendBytePairCmdNeg98 and 6 in sendFiveBytesCmd. Exactly six entries of values follow.
    */
   public final void sendByteArrayCmdNeg98(byte[] values) {
      PacketBuffer packet = new PacketBuffer((byte)-98);

      try {
         packet.getDataOutput().writeByte(1);

         for(int i = 0; i < 6; ++i) {
            packet.getDataOutput().writeByte(values[i]);
         }
      } catch (Exception e) {
      }

      this.connection.send(packet);
      packet.close();
   }

   public final void sendEmptyCmd71() {
      PacketBuffer packet = new PacketBuffer((byte)71);
      this.connection.send(packet);
      packet.close();
   }

   /**
    * Sub-code 3 followed by two bytes.
    */
   public void sendBytePairCmdNeg98(byte value1, byte value2) {
      PacketBuffer packet = new PacketBuffer((byte)-98);

      try {
         packet.getDataOutput().writeByte(3);
         packet.getDataOutput().writeByte(value1);
         packet.getDataOutput().writeByte(value2);
      } catch (Exception e) {
      }

      this.connection.send(packet);
      packet.close();
   }

   public final void sendEmptyCmdNeg4() {
      PacketBuffer packet = new PacketBuffer((byte)-4);
      this.connection.send(packet);
      packet.close();
   }

   /**
    * Sub-code 6 followed by the five bytes in argument order.
    */
   public final void sendFiveBytesCmd(byte b1, byte b2, byte b3, byte b4, byte b5) {
      PacketBuffer packet = new PacketBuffer((byte)-98);

      try {
         packet.getDataOutput().writeByte(6);
         packet.getDataOutput().writeByte(b1);
         packet.getDataOutput().writeByte(b2);
         packet.getDataOutput().writeByte(b3);
         packet.getDataOutput().writeByte(b4);
         packet.getDataOutput().writeByte(b5);
      } catch (Exception e) {
      }

      this.connection.send(packet);
      packet.close();
   }

   public final void sendByteCmdNeg17(byte b) {
      PacketBuffer packet = new PacketBuffer((byte)-17);

      try {
         packet.getDataOutput().writeByte(b);
      } catch (Exception e) {
      }

      this.connection.send(packet);
      packet.close();
   }

   /**
    * One byte, 1 or 0, after opcode 16. This is the packet setInGame produces.
    */
   public final void sendBoolCmd16(boolean flag) {
      PacketBuffer packet = new PacketBuffer((byte)16);

      try {
         packet.getDataOutput().writeBoolean(flag);
      } catch (Exception e) {
      }

      this.connection.send(packet);
      packet.close();
   }

   public final void sendEmptyCmdNeg26() {
      PacketBuffer packet = new PacketBuffer((byte)-26);
      this.connection.send(packet);
   }

   /**
    * Each int entry goes out through writeByte, so only its low eight bits are sent, and no count
    * prefix is written.
    */
   public final void sendIntArrayCmd68(int[] entries) {
      PacketBuffer packet = new PacketBuffer((byte)68);

      int i;
      try {
         for(i = 0; i < entries.length; ++i) {
            packet.getDataOutput().writeByte(entries[i]);
         }
      } catch (Exception e) {
      }

      this.connection.send(packet);
      packet.close();
      // After the packet is sent, the length and every entry are printed to System.out.
      System.out.print("[bv] SendM changeGun lent=" + entries.length + " data=");

      for(i = 0; i < entries.length; ++i) {
         System.out.print(" " + entries[i] + ",");
      }

      System.out.println();
   }

   public final void sendEmptyCmd103() {
      PacketBuffer packet = new PacketBuffer((byte)103);
      this.connection.send(packet);
   }

   /**
    * Same field layout as sendWaitFire, including the trail-type condition on chargeLevel, but
    * tagged 84.
    */
   public final void sendFireShotCmd84(byte bulletType, short x, short y, short windX, byte trajectoryParam, byte chargeLevel, byte shotIndex) {
      PacketBuffer packet = new PacketBuffer((byte)84);

      try {
         packet.getDataOutput().writeByte(bulletType);
         packet.getDataOutput().writeShort(x);
         packet.getDataOutput().writeShort(y);
         packet.getDataOutput().writeShort(windX);
         packet.getDataOutput().writeByte(trajectoryParam);
         if(Bullet.isTrailType(bulletType)) {
            packet.getDataOutput().writeByte(chargeLevel);
         }

         packet.getDataOutput().writeByte(shotIndex);
      } catch (Exception e) {
      }

      this.connection.send(packet);
      packet.close();
      StringBuffer b = new StringBuffer("[bv] SendWait_Fire bull: ");
      b.append(bulletType);
      b.append(" nShoot: ");
      b.append(shotIndex);
      b.append(" force2= ");
      b.append(chargeLevel);
   }

   public final void sendEmptyCmd99() {
      PacketBuffer packet = new PacketBuffer((byte)99);
      this.connection.send(packet);
   }

   /**
    * Flag 1 adds the mode and two longs, 1 + 1 + 8 + 8 = 18 bytes. Any other flag sends the flag
    * alone.
    */
   public final void sendByteLongsCmdNeg3(byte flag, byte mode, long value1, long value2) {
      PacketBuffer packet = new PacketBuffer((byte)-3);

      try {
         packet.getDataOutput().writeByte(flag);
         if(flag == 1) {
            packet.getDataOutput().writeByte(mode);
            packet.getDataOutput().writeLong(value1);
            packet.getDataOutput().writeLong(value2);
         }
      } catch (Exception e) {
      }

      this.connection.send(packet);
   }

   /**
    * microedition.platform is the standard MIDP system property naming the device platform. It is
    * sent as a length-prefixed string before two fixed bytes.
    */
   public final void sendPlatformInfo() {
      PacketBuffer packet = new PacketBuffer((byte)114);

      try {
         packet.getDataOutput().writeUTF(System.getProperty("microedition.platform"));
         // Only the low eight bits of 240 are written, so a signed-byte reader sees -16.
         packet.getDataOutput().writeByte(240);
         packet.getDataOutput().writeByte(1);
      } catch (Exception e) {
      }

      this.connection.send(packet);
   }

   public final void sendEmptyCmd20() {
      PacketBuffer packet = new PacketBuffer((byte)20);
      this.connection.send(packet);
      packet.close();
   }

   /**
    * Puts the same empty -4 packet on the connection as sendEmptyCmdNeg4.
    */
   public final void sendEmptyCmdNeg4Unreleased() {
      PacketBuffer packet = new PacketBuffer((byte)-4);
      this.connection.send(packet);
   }

   public final void sendEmptyCmdNeg19() {
      PacketBuffer packet = new PacketBuffer((byte)-19);
      this.connection.send(packet);
   }


   // The calls below are the names the screens use; each hands on to the opcode it sends.

   public final void login(String user, String password, String version) {
      // Ends up as opcode 1 with the fixed fourth string added after version.
      this.sendThreeStringsCmd1(user, password, version);
   }

   public final void sendInfo() {
      this.sendPlatformInfo();
   }

   public final void sendAgent(String agent) {
      this.sendStringCmd127(agent);
   }

   public final void setClientId(int clientId) {
      // clientId is an int but travels as one truncated byte.
      this.sendByteCmd30(clientId);
   }

   /** The login's client id request: an empty 26, as game2 and game3 send it (6 asks for the room list). */
   public final void requestClientId() {
      // Built inline and sent even in practice mode, whereas sendByteCmdIfIdle26 uses the same
      // opcode with a byte payload and is skipped then.
      this.connection.send(new PacketBuffer((byte)26));
   }

   public final void disconnect() {
      // The connection reference is kept after this, so later sends still go to the same object.
      this.connection.disconnect();
   }

   public final void sendRename(int id, String name) {
      this.sendIntStringCmd5(id, name);
   }

   public final void setInGame(boolean inGame) {
      this.sendBoolCmd16(inGame);
   }

   public final void sendBets(byte[] bets) {
      // bets must hold at least six entries, and only the first six are sent, after sub-code 1.
      this.sendByteArrayCmdNeg98(bets);
   }

   public final void sendChipTransfer(byte b1, byte b2, byte b3, byte b4, byte b5) {
      this.sendFiveBytesCmd(b1, b2, b3, b4, b5);
   }

   public final void requestGift(String code, String second, String third) {
      this.sendThreeStringsCmd77(code, second, third);
   }

   public final void sendShot(byte type, short x, short y, short angle, byte power, byte power2, byte count) {
      // Live shots go out as opcode 22. sendPracticeShot uses 84 with the same layout.
      this.sendWaitFire(type, x, y, angle, power, power2, count);
   }

   public final void sendPracticeShot(byte type, short x, short y, short angle, byte power, byte power2, byte count) {
      this.sendFireShotCmd84(type, x, y, angle, power, power2, count);
   }

   public final void sendMove(short x, short y) {
      // Dropped in practice mode or while reloading. sendFall below is dropped only in practice
      // mode.
      this.sendShortPairIfIdle(x, y);
   }

   public final void sendFall(short x, short y) {
      this.sendShortPairCmdIfIdle(x, y);
   }

   public final void sendUseItem(byte item) {
      // Nothing is sent in practice mode.
      this.sendByteCmdIfIdle26(item);
   }

   public final void sendTurnDone() {
      this.sendEmptyCmd49IfIdle();
   }

   public final void sendItemCommand(byte mode, int[] ids, short shortValue, byte byteValue) {
      // Only mode 1 reads ids; mode 0 sends shortValue and byteValue instead.
      this.sendByteArrayOrShortCmd104(mode, ids, shortValue, byteValue);
   }

   public final void sendNameChange(String first, String second) {
      this.sendTwoStringsCmd81(first, second);
   }

   public final void sendPurchase(byte kind, byte payment, int id) {
      // Produces a six-byte payload: kind, payment, then the four-byte id.
      this.sendByteByteIntCmd72(kind, payment, id);
   }

   public final void sendChat(String text) {
      this.sendStringCmd9(text);
   }

   public final void sendLeave() {
      this.sendEmptyCmd15();
   }

   /** CHƠI row 1: asks for the room list (6), as the list's own back command does and game0/game1 send on this row. */
   public final void sendEmptyRequest() {
      this.sendEmptyCmd6();
   }

   public final void sendBytePair(byte first, byte second) {
      this.sendBytePairCmd90(first, second);
   }

   public final void sendItemLevel(byte level) {
      // Both this and sendPracticeEnd send opcode 58 with one byte, so the two calls are identical
      // on the wire.
      this.sendByteCmd58(level);
   }

   public final void sendLevelUp(byte level) {
      this.sendByteCmd120(level);
   }

   public final void sendPracticeEnd(byte result) {
      this.sendByteCmd58(result);
   }

   public final void sendRequest(byte kind, int type) {
      // kind is sent as a byte and type as a full four-byte int under -25.
      this.sendByteIntCmdNeg25(kind, type);
   }

   /** The board list's way back: asks for the room list again (6), as game0's and game3's lists send it. */
   public final void sendItemListSubmit() {
      this.sendEmptyCmd6();
   }

   public final void sendSave() {
      // Empty payload under opcode -19.
      this.sendEmptyCmdNeg19();
   }

   public final void sendChoice(byte kind, int id) {
      // Opcode 110 with the byte kind and the int id, five bytes in all.
      this.sendByteIntCmd110(kind, id);
   }
}
