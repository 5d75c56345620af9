/*
 * Drives one login end to end over a real socket. The test picks two free ports and writes a
 * server.txt that names one of them. It then launches stubs/server/GameServerStub.java as a child
 * JVM that serves that file over HTTP on the other port, and runs the login task and the server
 * choice's action against it. A daemon thread copies the child's merged output into a shared
 * buffer. The test polls that buffer to know the socket is up, then searches it for the command
 * the child received. The finally block disconnects, clears the host property and destroys the
 * child.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;

import org.junit.Test;

/**
 * The real path from the login form's OK through the server choice's OK: server.txt fetched from
 * the stand-in (stubs/server) fills the choice, its OK sends command 1, and the stand-in's
 * scripted reply 3 (stubs/server/scripts/game-jobs.txt) opens the main menu.
 */
public class ServerChoiceLoginTest {

    /**
     * Binding port 0 lets the OS pick an unused port, which is read and then released when the try
     * closes the socket, leaving it free for the child to bind.
     */
    static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    @Test
    public void theServerChoicesOkLogsInAtTheStandInAndOpensTheMainMenu() throws Exception {
        LoginJobTest.setUp();
        int port = freePort();
        int http = freePort();
        File dir = Files.createTempDirectory("game-http").toFile();
        Files.write(new File(dir, "server.txt").toPath(), ("stand-in:localhost:" + port).getBytes());
        Process stub = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/GameServerStub.java",
                "--script", "stubs/server/scripts/game-jobs.txt", "--dir", dir.getPath(),
                "--port", "" + port, "--http", "" + http).redirectErrorStream(true).start();
        // StringBuffer is synchronized, so the reader's appends and the test thread's indexOf and
        // toString calls need no extra locking.
        final StringBuffer log = new StringBuffer();
        final BufferedReader out = new BufferedReader(new InputStreamReader(stub.getInputStream()));
        Thread reader = new Thread(() -> {
            try {
                for (String line; (line = out.readLine()) != null;) {
                    log.append(line).append('\n');
                }
            } catch (Exception e) {
            }
        });
        // As a daemon, the reader cannot keep the JVM alive if the child's output never closes.
        reader.setDaemon(true);
        reader.start();
        try {
            // Waits at most 150 × 100 ms = 15 s for the child's listening line; if it never
            // appears, the loop ends and the test goes on anyway.
            for (int i = 0; i < 150 && log.indexOf("socket on port") < 0; i++) {
                Thread.sleep(100);
            }
            // Points the program's HTTP fetch of server.txt at the child's HTTP port.
            System.setProperty("army.http.host", "localhost:" + http);
            MessageSender.getInstance().setConnection(NetworkConnection.getInstance()); // as startApp does
            NetworkConnection.getInstance().listener = new PacketReceiver(NetworkEventHandler.getInstance());
            LoginForm form = LoginForm.instance;
            form.userField.setText("player");
            form.passField.setText("secret");
            // With no server names known, the login takes the path that fetches the list first.
            // The null menu lets the wait below tell when a new main menu has been made and shown.
            MovingUnit.serverNames = null;
            MainMenuScreen.instance = null;

            LoginAction login = new LoginAction(form);
            new StartGameTask(login).run(); // what the login's OK starts while no server list is known
            assertEquals(3, form.screenState);
            assertEquals("stand-in", MovingUnit.serverNames[0]);
            assertTrue(form.centerCommand.action instanceof ServerSelectAction);

            form.centerCommand.action.execute(); // the server choice's OK
            // Polls up to 100 × 100 ms for the child's reply to be handled, since it is not
            // processed inside execute.
            for (int i = 0; i < 100 && (MainMenuScreen.instance == null || GameCanvas.cScreen != MainMenuScreen.instance); i++) {
                Thread.sleep(100);
            }
            // Passing the log as the failure message prints the child's output if command 1 never
            // arrived.
            assertTrue(log.toString(), log.indexOf("recv cmd=1 ") >= 0);
            assertSame(MainMenuScreen.instance, GameCanvas.cScreen);
        } finally {
            NetworkConnection.getInstance().disconnect();
            System.clearProperty("army.http.host");
            stub.destroy();
        }
    }
}
