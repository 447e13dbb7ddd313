/*
 * Checks the community lists served over WebSocket: currency tops, staff, VIPs and the community
 * stats tops. Each test creates users whose names start with cm plus a letter of its own. Most
 * tests also set values near the int limit so these users lead the rankings whatever else the
 * shared database holds. reloaded then sets a known password and ticket and asks for the cache
 * reloads the test needs. mine keeps only entries carrying the test's prefix, so rows from other
 * tests do not disturb the lists; three tests also check the secret is absent from the reply.
 */
package server;

import com.eu.habbo.habbohotel.commands.CommandHandler;
import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.habbohotel.users.HabboManager;
import com.google.gson.*;
import java.util.*;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class CommunityTest extends SocketTest {
    /** "name:field" of the entries of a list whose name starts with prefix. */
    private static List<String> mine(JsonElement list, String prefix, String field) {
        List<String> out = new ArrayList<>();
        // A list may come as a JSON array or as text holding one, so text is parsed first.
        JsonElement array = list.isJsonArray() ? list : JsonParser.parseString(list.getAsString());
        for (JsonElement e : array.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            // The name sits in an account or user object when the entry has one, else on the entry
            // itself.
            JsonObject n = o.has("account") ? o.getAsJsonObject("account") : o.has("user") ? o.getAsJsonObject("user") : o;
            // Entries with neither username nor name get an empty name, which only the empty
            // prefix keeps.
            String name = n.has("username") ? n.get("username").getAsString() : n.has("name") ? n.get("name").getAsString() : "";
            if (name.startsWith(prefix)) {
                // e.g. {"username":"cmC2","amount":2000000002} with field amount gives
                // cmC2:2000000002.
                out.add(name + ":" + o.get(field).getAsString());
            }
        }
        return out;
    }

    /** Sets the cm users' password and ticket to cmSecret, reloads those caches, connects. */
    private static Client reloaded(String... types) throws Exception {
        // LIKE 'cm%' covers every user of this class; the tests then search replies for this value
        // to check passwords and tickets are left out.
        exec("UPDATE users SET password = 'cmSecret', auth_ticket = 'cmSecret' WHERE username LIKE 'cm%'");
        Client client = connect();
        for (String type : types) {
            // One admin reload per type; no reply is awaited, and the next request on this client
            // follows them.
            client.send("upd4te", "password", "ADMIN_PASSWORD_PLACEHOLDER", "type", type);
        }
        return client;
    }

    @Test
    void topsListsCurrenciesByRankAndRegisteredAccountFirst() throws Exception {
        int[] ids = {user("cmC1", 1), user("cmC2", 2), user("cmC3", 3), user("cmC6", 6)};
        for (int i = 0; i < 4; i++) {
            // Credits 2000000001 to 2000000004, above anything else stored, so these users head
            // the list.
            exec("UPDATE users SET credits = ? WHERE id = ?", 2_000_000_001 + i, ids[i]);
            for (int type : new int[]{0, 104, 5}) {
                // Amount is 2000000001 + i + type * 10, e.g. type 104 for cmC3 (i = 2) gives
                // 2000001043.
                exec("INSERT INTO users_currency (user_id, type, amount) VALUES (?, ?, ?)", ids[i], type, 2_000_000_001 + i + type * 10);
            }
        }
        Client client = reloaded("CURRENCYTOPS");
        // Registering on this connection gives lastUsers a known newest entry.
        client.send("register", "username", "cmNew", "email", "cmnew@mail.test", "password", "secret123", "look", "hd-1", "gender", "M");
        client.send("tops");
        JsonObject data = client.next("usersTops");

        // Only ranks 1 and 2 appear under credits, cmC2 first; cmC3 and cmC6 are expected to be
        // missing though their credits are higher.
        assertEquals(List.of("cmC2:2000000002", "cmC1:2000000001"), mine(data.get("credits"), "cmC", "amount"));
        String[] keys = {"duckets", "currency", "diamonds"};
        for (int t = 0; t < 3; t++) {
            // Type 0 is read under duckets, 104 under currency and 5 under diamonds; each of these
            // lists holds ranks 1 to 3, highest first, without rank 6.
            int b = 2_000_000_001 + new int[]{0, 104, 5}[t] * 10;
            assertEquals(List.of("cmC3:" + (b + 2), "cmC2:" + (b + 1), "cmC1:" + b), mine(data.get(keys[t]), "cmC", "amount"), keys[t]);
        }
        // The newest registered user is cmNew, with the look sent at register.
        assertEquals("cmNew:hd-1", mine(data.get("lastUsers"), "", "look").get(0));
    }

    @Test
    void staffListsRanksThreeAndUpAfterPasswordReload() throws Exception {
        user("cmS2", 2);
        user("cmS4", 4);
        user("cmS7", 7);
        Client client = reloaded();
        client.send("upd4te", "password", "ADMIN_PASSWORD_PLACEHOLDER", "type", "staff");
        client.send("staff");
        JsonObject data = client.next("staff");

        // Compared as sets, so order is not checked; rank 2 is expected to be left out.
        assertEquals(Set.of("cmS4:4", "cmS7:7"), new HashSet<>(mine(data.get("staffs"), "cmS", "rank")));
        // The empty prefix keeps every rank entry, each paired with its badge code.
        assertEquals(Set.of("Helper:HLP", "Moderator:MOD", "Super Moderator:SMOD", "Administrator:ADM", "Owner:OWN"), new HashSet<>(mine(data.get("ranks"), "", "badge")));
        assertFalse(data.toString().contains("cmSecret"));
    }

    @Test
    void vipsAreRankTwoAfterCommandReload() throws Exception {
        user("cmV1", 1);
        user("cmV2", 2);
        user("cmV7", 7);
        Client client = reloaded();
        GameClient game = new GameClient(new Habbo(HabboManager.getOfflineHabboInfo("cmV7")));
        // Run as rank 7, the :updatews community command reloads the VIP list instead of an upd4te
        // message.
        CommandHandler.handleCommand(game, ":updatews community");
        client.send("vipsEvent");
        JsonObject data = client.next("usersVips");

        // vips comes as a JSON array rather than text; among the cmV users only rank 2 is
        // expected.
        assertEquals(List.of("cmV2:2"), mine(data.getAsJsonArray("vips"), "cmV", "rank"));
        assertFalse(data.toString().contains("cmSecret"));
    }

    @Test
    void topsCommunityStatsRoomsPhotosPointsAndGroups() throws Exception {
        int[] ids = {user("cmT1", 1), user("cmT2", 5), user("cmT6", 6)};
        // cmT2 sits one above cmT1 on every stat, while cmT6 is far above both yet is expected to
        // be missing from each list.
        int[] offsets = {0, 1, 99_999_999};
        int[] online = {2_000_000_000, 2_000_000_600, 2_100_000_000};
        for (int i = 0; i < 3; i++) {
            int base = 2_000_000_000 + offsets[i];
            // Each stat is base plus its own step from 10 to 50, e.g. cmT2's score is 2000000011.
            exec("UPDATE users_settings SET achievement_score = ?, respects_received = ?, respects_given = ?, online_time = ? WHERE user_id = ?",
                    base + 10, base + 20, base + 30, online[i], ids[i]);
            exec("INSERT INTO users_achievements (user_id, achievement_name, progress) VALUES (?, 'RoomEntry', ?)", ids[i], base + 40);
            exec("INSERT INTO users_currency (user_id, type, amount) VALUES (?, 103, ?)", ids[i], base + 50);
        }
        // exec returns the first generated key of this two-row insert, which is cmTRoomA's id.
        int room = exec("INSERT INTO rooms (name, users, score) VALUES ('cmTRoomA', 1000000, 5), ('cmTRoomB', 5, 1000000)");
        // A photo by cmT1 in cmTRoomA, so photos pairs that user with that room name.
        exec("INSERT INTO camera_web (user_id, room_id, url) VALUES (?, ?, 'cmT.png')", ids[0], room);
        for (int members : new int[]{900, 1000}) {
            int guild = exec("INSERT INTO guilds (name) VALUES (?)", "cmTG" + members);
            // All member rows carry user_id 0, yet memberCount is expected to be 900 and 1000, so
            // it counts rows rather than distinct users.
            exec("INSERT INTO guilds_members (guild_id, user_id) VALUES " + String.join(",", Collections.nCopies(members, "(" + guild + ", 0)")));
        }
        Client client = reloaded("COMMUNITY", "ROOMTOPS", "PHOTOS", "CURRENCYTOPS");
        client.send("topsCommunity");
        JsonObject data = client.next("topsStats");

        String[][] stats = {{"score", "11", "10"}, {"respects", "21", "20"}, {"respectsPaid", "31", "30"}, {"RoomEntry", "41", "40"}, {"points", "51", "50"}};
        for (String[] s : stats) {
            // e.g. for score the expected entries are cmT2:2000000011, then cmT1:2000000010.
            assertEquals(List.of("cmT2:20000000" + s[1], "cmT1:20000000" + s[2]), mine(data.get(s[0]), "cmT", "amount"), s[0]);
        }
        // online shows online_time divided by 60, dropping the remainder: 2000000600 / 60 gives
        // 33333343 and 2000000000 / 60 gives 33333333.
        assertEquals(List.of("cmT2:33333343", "cmT1:33333333"), mine(data.get("online"), "cmT", "amount"));
        // Room A leads by users and room B by score, each with 1000000 to outrank rooms from other
        // tests.
        assertEquals("cmTRoomA:1000000", mine(data.get("roomsPopulars"), "cmT", "users").get(0));
        assertEquals("cmTRoomB:1000000", mine(data.get("roomsScores"), "cmT", "score").get(0));
        assertEquals(List.of("cmT1:cmTRoomA"), mine(data.get("photos"), "cmT", "roomName"));
        assertEquals(List.of("cmTG1000:1000", "cmTG900:900"), mine(data.get("groups"), "cmT", "memberCount"));
        assertFalse(data.toString().contains("cmSecret"));
    }
}
