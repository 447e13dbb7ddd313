package server;

import com.eu.habbo.Emulator;
import com.eu.habbo.core.ConfigurationManager;
import com.eu.habbo.database.Database;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaxxer.hikari.HikariDataSource;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.WebSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletionStage;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.BeforeAll;

import server.utils.JsonFactory;

import static org.junit.jupiter.api.Assertions.assertNotNull;

/**
 * Base of the tests: empties the database once, starts the plug-in through the emulator stand-in
 * (Emulator.main) and talks to it over real WebSocket connections. Each client comes from its own
 * address through the X-Real-IP header (setting ws.ip.header), since cooldowns and the rate limit
 * count per address.
 */
public abstract class SocketTest {
    private static final AtomicInteger addresses = new AtomicInteger();
    private static boolean started = false;

    @BeforeAll
    static synchronized void start() throws Exception {
        if (started) {
            return;
        }
        Path config = Path.of("target/test-config.ini");
        Files.writeString(config, Files.readString(Path.of("stubs/config.ini")) + "\nws.ip.header=X-Real-IP\none.admin.key=test-admin-key\n");

        // The stand-in reads the ranks when it starts, so their permissions are set before.
        try (HikariDataSource source = new Database(new ConfigurationManager(config.toString())).getDataSource();
             Connection connection = source.getConnection();
             Statement statement = connection.createStatement()) {
            List<String> tables = new ArrayList<>();
            try (ResultSet set = statement.executeQuery("SHOW TABLES")) {
                while (set.next()) {
                    tables.add(set.getString(1));
                }
            }
            for (String table : tables) {
                if (!table.equals("permissions") && !table.equals("website_lottery_jackpot")) {
                    statement.execute("TRUNCATE TABLE " + table);
                }
            }
            statement.execute("UPDATE website_lottery_jackpot SET prize = 4200, date = 1767225600");
            statement.execute("UPDATE permissions SET acc_can_post = IF(id >= 2, '1', '0'), cmd_ws_admin = IF(id = 7, '1', '0'), cmd_ws_update = IF(id = 7, '1', '0')");
        }
        Emulator.main(new String[]{config.toString()});
        started = true;
    }

    /** Runs an update with parameters and returns the generated id, or the count of rows. */
    protected static int exec(String sql, Object... params) throws Exception {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS)) {
            for (int i = 0; i < params.length; i++) {
                statement.setObject(i + 1, params[i]);
            }
            int count = statement.executeUpdate();
            try (ResultSet keys = statement.getGeneratedKeys()) {
                return keys.next() ? keys.getInt(1) : count;
            }
        }
    }

    /** The first column of the first row as text, null when there is no row. */
    protected static String query(String sql, Object... params) throws Exception {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) {
                statement.setObject(i + 1, params[i]);
            }
            try (ResultSet set = statement.executeQuery()) {
                return set.next() ? set.getString(1) : null;
            }
        }
    }

    /** A users row (with its users_settings row) whose ticket is its name; returns its id. */
    protected static int user(String name, int rank) throws Exception {
        int id = exec("INSERT INTO users (username, password, mail, look, auth_ticket, `rank`, account_created) VALUES (?, '', ?, 'hd-180', ?, ?, UNIX_TIMESTAMP())", name, name + "@mail.test", name, rank);
        exec("INSERT INTO users_settings (user_id) VALUES (?)", id);
        return id;
    }

    /** A client from an address of its own. */
    protected static Client connect() throws Exception {
        return connect("127.0.1." + addresses.incrementAndGet(), null);
    }

    protected static Client connect(String ip, String origin) throws Exception {
        WebSocket.Builder builder = HttpClient.newHttpClient().newWebSocketBuilder().header("X-Real-IP", ip);
        if (origin != null) {
            builder.header("Origin", origin);
        }
        Client client = new Client();
        client.socket = builder.buildAsync(URI.create("ws://127.0.0.1:2087/"), client).join();
        return client;
    }

    /** A client logged in through "auth" with the ticket of that user. */
    protected static Client login(String name) throws Exception {
        Client client = connect();
        client.send("auth", "sso", name);
        client.text("authResponse");
        client.next("getAccount");
        return client;
    }

    public static class Client implements WebSocket.Listener {
        WebSocket socket;
        private final StringBuilder partial = new StringBuilder();
        private final BlockingQueue<JsonObject> received = new LinkedBlockingQueue<>();

        @Override
        public CompletionStage<?> onText(WebSocket webSocket, CharSequence data, boolean last) {
            partial.append(data);
            if (last) {
                received.add(JsonParser.parseString(partial.toString()).getAsJsonObject());
                partial.setLength(0);
            }
            webSocket.request(1);
            return null;
        }

        /** Sends {"header": header, "data": {key: value, ...}}. */
        public void send(String header, Object... data) {
            JsonObject json = new JsonObject();
            json.addProperty("header", header);
            json.add("data", JsonFactory.getInstance().toJsonTree(pairs(data)));
            socket.sendText(json.toString(), true).join();
        }

        /** The data of the next message with that header, or null after the wait; others are skipped. */
        public JsonObject poll(String header, long millis) throws InterruptedException {
            long end = System.currentTimeMillis() + millis;
            for (JsonObject message; (message = received.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null; ) {
                if (message.get("header").getAsString().equals(header)) {
                    return message.getAsJsonObject("data");
                }
            }
            return null;
        }

        public JsonObject next(String header) throws InterruptedException {
            JsonObject data = poll(header, 5000);
            assertNotNull(data, "no " + header + " message");
            return data;
        }

        /** The text a DataComposer sent under that header. */
        public String text(String header) throws InterruptedException {
            return next(header).get("data").getAsString();
        }

        public void close() {
            socket.abort();
        }

        private static Map<String, Object> pairs(Object[] data) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (int i = 0; i < data.length; i += 2) {
                map.put((String) data[i], data[i + 1]);
            }
            return map;
        }
    }
}
