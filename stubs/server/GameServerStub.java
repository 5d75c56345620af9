/*
 * GameServerStub: a STAND-IN of the game's server, not the server. It holds no game logic and
 * no game data; it lets the game packages connect to this machine and sends what a tester
 * writes in a script file. Plain Java 17, JDK only. Start (from the repository root):
 *
 *   java stubs/server/GameServerStub.java --script FILE [--port 19090] [--dir FOLDER] [--http 19091]
 *
 * and run the program with -Darmy.server.port=19090 (the default) and, for the HTTP fetches,
 * -Darmy.http.host=localhost:19091. Both ports listen on this machine's loopback address.
 *
 * Socket framing, as the packages' connection classes read and write it:
 *   a frame is a command byte, a two-byte length (big-endian) and the payload; commands 90 and 120
 *   from the server carry a four-byte length instead, and their length and payload are plain.
 *   The client opens with command -27 (empty); the stand-in answers -27 with a payload of one
 *   count byte and that many key bytes. Each side then chains the key (key[i+1] ^= key[i]) and
 *   XORs every byte it sends and reads with the key, one position per byte, wrapping around,
 *   with a separate position for each direction.
 * Each message received is printed (command, length, payload as hex); then the script answers.
 *
 * Script file (one directive a line; '#' starts a comment; re-read at each new connection):
 *   key HEX             the key bytes sent in the handshake, 1..127 of them (default: 8 random)
 *   on connect          the send lines after it go out right after the handshake
 *   on CMD              the send lines after it go out each time the client sends command CMD
 *   send CMD ITEM...    one frame with command CMD (-128..127, or 0..255) and the ITEMs as payload
 *   + ITEM...           more payload for the frame of the line above
 * ITEM is TYPE VALUE, written as the clients' DataInputStream reads it:
 *   byte N | bool true/false | short N | int N | long N | utf TEXT or utf "TEXT WITH SPACES" | hex HEX
 *   TYPE*N VALUE writes VALUE N times (e.g. short*5 0). Numbers may be decimal or 0x hex.
 *
 * HTTP: with --dir, GET /PATH answers the file FOLDER/PATH (200) or 404.
 */
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class GameServerStub {
    private static final Pattern TOKEN = Pattern.compile("\"([^\"]*)\"|(#.*)|(\\S+)");

    private final Path scriptFile;
    private final PrintStream log;
    private int clients;

    public GameServerStub(Path scriptFile, PrintStream log) {
        this.scriptFile = scriptFile;
        this.log = log;
    }

    public static void main(String[] args) throws IOException {
        int port = 19090;
        int httpPort = 19091;
        Path script = null;
        Path dir = null;
        for (int i = 0; i < args.length; i += 2) {
            switch (args[i]) {
                case "--port" -> port = Integer.parseInt(args[i + 1]);
                case "--http" -> httpPort = Integer.parseInt(args[i + 1]);
                case "--script" -> script = Path.of(args[i + 1]);
                case "--dir" -> dir = Path.of(args[i + 1]);
                default -> throw new IllegalArgumentException("unknown option " + args[i]
                        + "; options: --script FILE --port N --dir FOLDER --http N");
            }
        }
        GameServerStub stub = new GameServerStub(script, System.out);
        stub.loadScript();
        if (dir != null) {
            serveHttp(httpPort, dir.toAbsolutePath().normalize(), System.out);
            System.out.println("game server stand-in: HTTP on port " + httpPort + " from " + dir);
        }
        ServerSocket server = open(port);
        System.out.println("game server stand-in: socket on port " + port + ", script " + script);
        stub.serve(server);
    }

    public static ServerSocket open(int port) throws IOException {
        return new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    /** Accepts clients until the server socket closes, one thread each. */
    public void serve(ServerSocket server) {
        try {
            while (true) {
                Socket socket = server.accept();
                int id = ++clients;
                Thread thread = new Thread(() -> talk(socket, "#" + id));
                thread.setDaemon(true);
                thread.start();
            }
        } catch (IOException closed) {
        }
    }

    static void serveHttp(int port, Path dir, PrintStream log) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", exchange -> {
            Path file = dir.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            byte[] body = file.startsWith(dir) && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            log.println("http " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> "
                    + (body == null ? 404 : 200));
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null || body.length == 0 ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        http.start();
    }

    private Script loadScript() throws IOException {
        return Script.parse(scriptFile == null ? List.of() : Files.readAllLines(scriptFile));
    }

    private void talk(Socket socket, String name) {
        log.println(name + " connected from " + socket.getRemoteSocketAddress());
        try (socket) {
            Script script = loadScript();
            Channel channel = new Channel(new DataInputStream(socket.getInputStream()),
                    new DataOutputStream(socket.getOutputStream()));
            while (true) {
                byte command = channel.read();
                int length = (channel.read() & 0xff) << 8 | channel.read() & 0xff;
                byte[] payload = new byte[length];
                for (int i = 0; i < length; i++) {
                    payload[i] = channel.read();
                }
                log.println(name + " recv cmd=" + command + " len=" + length + " " + HexFormat.of().formatHex(payload));
                if (command == -27 && channel.key == null) {
                    byte[] key = script.key;
                    if (key == null) {
                        new Random().nextBytes(key = new byte[8]);
                    }
                    byte[] handshake = new byte[key.length + 1];
                    handshake[0] = (byte) key.length;
                    System.arraycopy(key, 0, handshake, 1, key.length);
                    channel.send((byte) -27, handshake);
                    channel.key = chain(key);
                    log.println(name + " key sent " + HexFormat.of().formatHex(key));
                    sendAll(channel, script.onConnect, name);
                } else {
                    sendAll(channel, script.onCommand.getOrDefault(command, List.of()), name);
                }
            }
        } catch (EOFException | java.net.SocketException end) {
            log.println(name + " closed");
        } catch (Exception e) {
            log.println(name + " error: " + e);
        }
    }

    private void sendAll(Channel channel, List<Frame> frames, String name) throws IOException {
        for (Frame frame : frames) {
            byte[] payload = frame.body().toByteArray();
            channel.send(frame.command(), payload);
            log.println(name + " send cmd=" + frame.command() + " len=" + payload.length);
        }
    }

    /** Each key byte XORed with the chained one before it, as the clients do on receipt. */
    static byte[] chain(byte[] key) {
        byte[] chained = key.clone();
        for (int i = 0; i < chained.length - 1; i++) {
            chained[i + 1] ^= chained[i];
        }
        return chained;
    }

    /** One client's streams and XOR state; the key is null until the handshake is sent. */
    static final class Channel {
        private final DataInputStream in;
        private final DataOutputStream out;
        byte[] key;
        private int readPosition;
        private int writePosition;

        Channel(DataInputStream in, DataOutputStream out) {
            this.in = in;
            this.out = out;
        }

        byte read() throws IOException {
            byte b = in.readByte();
            if (key == null) {
                return b;
            }
            b ^= key[readPosition];
            readPosition = (readPosition + 1) % key.length;
            return b;
        }

        private void write(int b) throws IOException {
            if (key != null) {
                b ^= key[writePosition];
                writePosition = (writePosition + 1) % key.length;
            }
            out.writeByte(b);
        }

        void send(byte command, byte[] payload) throws IOException {
            write(command);
            if (command == 90 || command == 120) {
                out.writeInt(payload.length);
                out.write(payload);
            } else {
                write(payload.length >> 8);
                write(payload.length);
                for (byte b : payload) {
                    write(b);
                }
            }
            out.flush();
        }
    }

    record Frame(byte command, ByteArrayOutputStream body) {
    }

    /** The tester's script: the handshake key, frames on connect, frames after each command. */
    static final class Script {
        byte[] key;
        final List<Frame> onConnect = new ArrayList<>();
        final Map<Byte, List<Frame>> onCommand = new HashMap<>();

        static Script parse(List<String> lines) {
            Script script = new Script();
            List<Frame> current = null;
            Frame last = null;
            for (int n = 0; n < lines.size(); n++) {
                List<String> tokens = new ArrayList<>();
                Matcher m = TOKEN.matcher(lines.get(n));
                while (m.find() && m.group(2) == null) {
                    tokens.add(m.group(1) != null ? m.group(1) : m.group(3));
                }
                if (tokens.isEmpty()) {
                    continue;
                }
                try {
                    switch (tokens.get(0)) {
                        case "key" -> {
                            script.key = HexFormat.of().parseHex(tokens.get(1));
                            if (script.key.length < 1 || script.key.length > 127) {
                                throw new IllegalArgumentException("a key has 1..127 bytes");
                            }
                        }
                        case "on" -> current = tokens.get(1).equals("connect") ? script.onConnect
                                : script.onCommand.computeIfAbsent(Integer.decode(tokens.get(1)).byteValue(), c -> new ArrayList<>());
                        case "send" -> {
                            last = new Frame(Integer.decode(tokens.get(1)).byteValue(), new ByteArrayOutputStream());
                            current.add(last);
                            write(last.body(), tokens.subList(2, tokens.size()));
                        }
                        case "+" -> write(last.body(), tokens.subList(1, tokens.size()));
                        default -> throw new IllegalArgumentException("unknown directive");
                    }
                } catch (RuntimeException | IOException e) {
                    throw new IllegalArgumentException("script line " + (n + 1) + ": " + lines.get(n) + " (" + e + ")");
                }
            }
            return script;
        }

        private static void write(ByteArrayOutputStream body, List<String> items) throws IOException {
            DataOutputStream out = new DataOutputStream(body);
            for (int i = 0; i < items.size(); i += 2) {
                String[] type = items.get(i).split("\\*");
                String value = items.get(i + 1);
                for (int count = type.length > 1 ? Integer.parseInt(type[1]) : 1; count > 0; count--) {
                    switch (type[0]) {
                        case "byte" -> out.writeByte(Long.decode(value).intValue());
                        case "bool" -> out.writeBoolean(Boolean.parseBoolean(value));
                        case "short" -> out.writeShort(Long.decode(value).intValue());
                        case "int" -> out.writeInt(Long.decode(value).intValue());
                        case "long" -> out.writeLong(Long.decode(value));
                        case "utf" -> out.writeUTF(value);
                        case "hex" -> out.write(HexFormat.of().parseHex(value));
                        default -> throw new IllegalArgumentException("unknown item " + type[0]);
                    }
                }
            }
        }
    }
}
