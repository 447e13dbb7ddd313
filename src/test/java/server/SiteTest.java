/*
 * Checks site-wide behaviour: the maintenance flag and code, reloads guarded by the admin
 * password, the per-address rate limit and both ways to lift its bans, the Origin whitelist,
 * switching to wss when certificate files exist, and the :updatews command. Settings are changed
 * through the emulator config and set back in finally blocks, since every test class shares one
 * server and config. Bans use addresses in 127.0.8.x, apart from the 127.0.1.x range that
 * connect() hands out.
 */
package server;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.commands.CommandHandler;
import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.habbohotel.users.HabboManager;
import com.eu.habbo.plugin.events.emulator.EmulatorLoadedEvent;

import java.io.FileInputStream;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocketHandshakeException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.List;
import java.util.concurrent.CompletionException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.jupiter.api.Test;

import server.websocket.WebSocketManager;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SiteTest extends SocketTest {

    private static void assertRefused(String ip, String origin) {
        // A refused handshake surfaces from join as a CompletionException wrapping a
        // WebSocketHandshakeException, and its status must be 403.
        CompletionException refused = assertThrows(CompletionException.class, () -> connect(ip, origin));
        assertInstanceOf(WebSocketHandshakeException.class, refused.getCause());
        assertEquals(403, ((WebSocketHandshakeException) refused.getCause()).getResponse().statusCode());
    }

    private static void restart() throws Exception {
        // Stops the plug-in and runs its load handler again, so start-up checks such as the ssl
        // files run anew.
        Main.INSTANCE.onDisable();
        Main.onEmulatorLoaded(new EmulatorLoadedEvent());
    }

    private static String allNews(Client client) throws InterruptedException {
        client.send("allnew");
        return client.text("allnew");
    }

    @Test
    void initTellsTheMaintenanceState() throws Exception {
        Client client = connect();
        client.send("init");
        assertEquals("no", client.next("maintenance").get("status").getAsString());
        // Switches maintenance on for the second init; finally switches it off so later tests are
        // unaffected.
        Emulator.getConfig().update("one.maintenance", "1");
        try {
            client.send("init");
            assertEquals("yes", client.next("maintenance").get("status").getAsString());
        } finally {
            Emulator.getConfig().update("one.maintenance", "0");
        }
    }

    @Test
    void maintenanceChecksTheCode() throws Exception {
        // The reply's valid field is ok for this key and error for any other code.
        Emulator.getConfig().update("one.maintenance.key", "open-sesame");
        Client client = connect();
        client.send("maintenance", "code", "open-sesame");
        assertEquals("ok", client.next("maintenanceResponse").get("valid").getAsString());
        client.send("maintenance", "code", "guess");
        assertEquals("error", client.next("maintenanceResponse").get("valid").getAsString());
    }

    @Test
    void updateReloadsOnlyWithTheAdminPassword() throws Exception {
        // A news row inserted without any reload; only the right password should bring it into
        // allnew.
        exec("INSERT INTO website_news (title, short_story, full_story, author_id, date) VALUES ('site_reloaded', '', '', 0, UNIX_TIMESTAMP())");
        Client client = connect();
        client.send("upd4te", "password", "guess", "type", "article");
        // The title is still missing after the wrong password, so that reload was refused.
        assertFalse(allNews(client).contains("site_reloaded"));
        client.send("upd4te", "password", "ADMIN_PASSWORD_PLACEHOLDER", "type", "article");
        assertTrue(allNews(client).contains("site_reloaded"));
    }

    /** Floods from that address until the rate limit bans it. */
    private static void ban(String ip) throws Exception {
        Client flooder = connect(ip, null);
        // Sixty init messages from one address; once the ping after them is answered, the address
        // must be on the banned list.
        for (int i = 0; i < 60; i++) {
            flooder.send("init");
        }
        flooder.send("ping");
        flooder.next("pong");
        assertTrue(Main.bannedIps.contains(ip));
        // New connections from the banned address get a 403.
        assertRefused(ip, null);
    }

    @Test
    void rateLimitBansTheAddressUntilRemoveBanIp() throws Exception {
        ban("127.0.8.1");

        Client admin = connect();
        // The admin password travels in the field named date.
        admin.send("removeBanIp", "ip", "127.0.8.1", "date", "ADMIN_PASSWORD_PLACEHOLDER");
        assertEquals("succes", admin.text("admin"));
        // Connecting from the address succeeds again; close aborts the socket.
        connect("127.0.8.1", null).close();
    }

    @Test
    void cleanlistxdLiftsEveryBan() throws Exception {
        ban("127.0.8.3");
        Client other = connect();
        // Sent from another address with no password; the ping after it waits until it has been
        // handled.
        other.send("cleanlistxd");
        other.send("ping");
        other.next("pong");
        connect("127.0.8.3", null).close();
    }

    @Test
    void originMustBeWhitelisted() throws Exception {
        // Subdomains of example.com pass and other origins get 403; finally restores * so other
        // tests can connect.
        Emulator.getConfig().update("ws.whitelist", "*.example.com");
        try {
            connect("127.0.8.2", "http://www.example.com").close();
            assertRefused("127.0.8.2", "http://other.test");
        } finally {
            Emulator.getConfig().update("ws.whitelist", "*");
        }
    }

    @Test
    void certificatesTurnTheServerToWss() throws Exception {
        Files.createDirectories(Path.of("ssl"));
        // A self-signed certificate for localhost, valid one day, with an unencrypted key, written
        // into the ssl folder.
        Process openssl = new ProcessBuilder("openssl", "req", "-x509", "-newkey", "rsa:2048", "-nodes", "-days", "1", "-subj", "/CN=localhost",
                "-addext", "subjectAltName=DNS:localhost", "-keyout", "ssl/privkey.pem", "-out", "ssl/cert.pem").redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        // openssl must be on the path; exit code 0 means both files were written.
        assertEquals(0, openssl.waitFor());
        try {
            restart();
            assertTrue(WebSocketManager.getInstance().isSSL());

            // A trust store holding only the new certificate, so the client accepts the
            // self-signed server.
            KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
            trusted.load(null, null);
            try (FileInputStream certificate = new FileInputStream("ssl/cert.pem")) {
                trusted.setCertificateEntry("server", CertificateFactory.getInstance("X.509").generateCertificate(certificate));
            }
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(trusted);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(null, trust.getTrustManagers(), null);

            Client client = new Client();
            client.socket = HttpClient.newBuilder().sslContext(tls).build().newWebSocketBuilder()
                    .buildAsync(URI.create("wss://localhost:2087/"), client).join();
            client.send("ping");
            client.next("pong");
        } finally {
            // The files go before the second restart, so the server comes back without TLS for the
            // other tests.
            Files.delete(Path.of("ssl/cert.pem"));
            Files.delete(Path.of("ssl/privkey.pem"));
            restart();
        }
        assertFalse(WebSocketManager.getInstance().isSSL());
    }

    @Test
    void updateWsCommandReloadsByType() throws Exception {
        user("site_owner", 7);
        GameClient owner = new GameClient(new Habbo(HabboManager.getOfflineHabboInfo("site_owner")));
        exec("INSERT INTO website_news (title, short_story, full_story, author_id, date) VALUES ('site_command', '', '', 0, UNIX_TIMESTAMP())");
        // handleCommand returns true when the command ran; rank 7 holds cmd_ws_update.
        assertTrue(CommandHandler.handleCommand(owner, ":updatews article"));
        assertTrue(allNews(connect()).contains("site_command"));

        CommandHandler.handleCommand(owner, ":updatews nothing");
        CommandHandler.handleCommand(owner, ":updatews");
        // An unknown type and a missing type each whisper one message, in that order.
        assertEquals(List.of("Type invalido!", "Debes colocar el Type"), owner.getHabbo().whispers);
    }
}
