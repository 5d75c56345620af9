/*
 * Holds the single connection to the game server and frames outgoing messages on it. send only
 * puts a message on the queue runner, and writing happens in writeMessage, which other classes
 * reach through writeMessageDirect. Each frame is a type byte, a two-byte length and the payload.
 * When encrypted is set, each written byte is XORed with cipherKey at a running output position,
 * and decryptIn does the same for read bytes with its own position. connect starts a
 * NetworkConnectTask thread, and closeAll resets the key, both positions and every stream.
 */
package game4;

import net.DuplexConnection;

import java.io.DataInputStream;
import java.io.DataOutputStream;

public final class NetworkConnection implements Connection {
	
	/**
	 * Created once when the class loads; getInstance returns it.
	 */
	private static NetworkConnection instance = new NetworkConnection();
	public static boolean connected = false;
	public static boolean cancelled;
	public static boolean timedOut;
	private DataOutputStream outputStream;
	public DataInputStream input;
	public ConnectionListener listener;
	private DuplexConnection connection;
	public boolean active;
	public boolean connecting;
	private final MessageQueueRunner	queueRunner = new MessageQueueRunner(this);
	private Thread connectThread;
	public Thread readerThread;
	private int bytesSent;
	public int bytesReceived;
	boolean encrypted;
	public byte[] cipherKey = null;
	/**
	 * Next key index for incoming bytes, kept apart from the output index so each direction keeps
	 * its own place in the key.
	 */
	private byte inputCipherPos;
	private byte outputCipherPos;

    // XOR with the key byte at the current output position, which wraps around the key
    private byte encryptOut(byte currentByte) {
        // The key byte used is the one at the old position, and the increment comes after it. With
        // a key of length 4 and position 3, the code uses key[3] and then moves the position to 4,
        // which wraps to 0.
        byte tempByte = currentByte;
        byte[] tempArr = cipherKey;
        byte tempPos = outputCipherPos;
        outputCipherPos++;
        tempByte = (byte) (tempByte ^ tempArr[tempPos]);
        // cipherKey must be non-null here, so a caller may only use this while encrypted is set
        // and a key has been given.
        if (outputCipherPos >= cipherKey.length)
            outputCipherPos %= cipherKey.length;
        return tempByte;

    }

    /**
     * The static accessors let other classes in the package read and set this instance's private
     * connection, stream and queue runner.
     */
    static DuplexConnection getConnection(NetworkConnection target) {
		return target.connection;
	}

	public static NetworkConnection getInstance() {
		return instance;
	}

	static void setConnection(NetworkConnection target, DuplexConnection b) {
		target.connection = b;
	}

	static void writeMessageDirect(NetworkConnection target, ByteStreamBuffer b) {
		target.writeMessage(b);
	}

	static void setOutputStream(NetworkConnection target, DataOutputStream b) {
		target.outputStream = b;
	}

	static MessageQueueRunner getQueueRunner(NetworkConnection target) {
		return target.queueRunner;
	}

	/**
	 * Synchronized on the instance so that frames from different threads do not mix, and so the
	 * shared output position moves in wire order.
	 */
	private void writeMessage(ByteStreamBuffer msg) {
        synchronized (this)
        {
            new StringBuffer("Send mesage command=").append(msg.type);
            byte tmpData[] = msg.toByteArray();
            try 
	    {
                // The type byte goes through the cipher first, so the key position moves in the
                // same order the bytes are sent.
                if(encrypted)
                    outputStream.writeByte(encryptOut(msg.type));
                else
                    outputStream.writeByte(msg.type);
                if(tmpData != null)
                {
                    int size = tmpData.length;
                    if(encrypted)
                    {
                        // High byte, then low byte, the same order writeShort uses, with each byte
                        // ciphered. A size of 300 gives 0x01 and then 0x2C.
                        outputStream.writeByte(encryptOut((byte)(size >> 8)));
                        outputStream.writeByte(encryptOut((byte)size));
                    } else
                    {
                        outputStream.writeShort(size);
                    }
                    if(encrypted)
                    {
                        // Encrypts the payload in place in the array that toByteArray returned.
                        for(int i = 0; i < tmpData.length; i++)
                        {
                            byte tempByte = tmpData[i];
                            tmpData[i] = encryptOut((byte) (tempByte));
                        }

                    }
                    outputStream.write(tmpData);
                    bytesSent += 5 + tmpData.length;
                } else
                {
                    // A message without a payload is still sent with a length of zero.
                    outputStream.writeShort(0);
                    bytesSent += 5;
                }
                // Flushes so the frame leaves at once and does not wait in a buffer.
                outputStream.flush();
            }
            catch(Exception _ex) { }
        }
	}

	/**
	 * This does not write; the message waits in queueRunner.
	 */
	@Override
	public final void send(ByteStreamBuffer b) {
		queueRunner.enqueue(b);
	}

	private void closeAll() {
        // Clearing the key and both positions makes the next session start at key index 0.
        cipherKey = null;
        inputCipherPos = outputCipherPos = 0;
        try {
            active = false;
            connecting = false;
            // Each resource is set to null after closing, so a second call skips the ones already
            // closed.
            if (connection != null) {
                connection.close();
                connection = null;
            }
            if (outputStream != null) {
                outputStream.close();
                outputStream = null;
            }
            if (input != null) {
                input.close();
                input = null;
            }
            readerThread = null;
            System.gc();
        } catch (Exception e) {
        }
    }

	public final void disconnect() {
		closeAll();
	}

	static void closeInternal(NetworkConnection target) {
		target.closeAll();
	}

	// XOR with the key byte at the current input position, which wraps around the key
	static byte decryptIn(NetworkConnection target, byte currentByte) {
        // Mirrors encryptOut using inputCipherPos, so it must be called once for each received
        // byte, in order.
        byte tempByte = currentByte;
        byte[] tempArr = target.cipherKey;
        byte tempPos = target.inputCipherPos;
        target.inputCipherPos++;
        tempByte = (byte) (tempByte ^ tempArr[tempPos]);
        if (target.inputCipherPos >= target.cipherKey.length)
            target.inputCipherPos %= target.cipherKey.length;
        return tempByte;

    }

    /** The game server to connect to from now on, as the update file names it. */
    public final void setServer(String host, int port) {
        // Only stores the address in TerrainMidlet; no connection is opened here.
        TerrainMidlet.serverHost = host;
        TerrainMidlet.serverPort = port;
    }

    public final void connect(String host, int port) {
        // Stops a second connect thread from starting while a session is open or one is already
        // connecting.
        if (active || connecting) {
            return;
        }
        // Each new connection starts unencrypted, with no connection set until the task supplies
        // one.
        encrypted = false;
        connection = null;
        connectThread = new Thread(new NetworkConnectTask(this, host, port));
        connectThread.start();
    }
}
