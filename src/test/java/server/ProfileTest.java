/*
 * Checks the getProfile reply over WebSocket: account fields, owned rooms, groups, friends,
 * badges, tweets and the profile style, plus that a secret stored on the account does not appear.
 * Lists arrive as JSON text and are read through field. A room added after the first request shows
 * in the second without any reload, so the profile is not served from a cache.
 */
package server;

import com.google.gson.*;
import java.util.*;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ProfileTest extends SocketTest {

    /** That field of each entry of a list sent as JSON text. */
    private static List<String> field(JsonObject data, String key, String field) {
        List<String> out = new ArrayList<>();
        // Each field is read as a string, so numbers come back as text, e.g. memberCount 2 as "2".
        JsonParser.parseString(data.get(key).getAsString()).getAsJsonArray().forEach(e -> out.add(e.getAsJsonObject().get(field).getAsString()));
        return out;
    }

    @Test
    void profileShowsAccountRoomsGroupsFriendsBadgesAndTweets() throws Exception {
        int id = user("pfOwner", 2);
        int friend = user("pfFriend", 1);
        int other = user("pfOther", 1);
        // Fixed last_online and account_created values, so the reply can be checked against them.
        exec("UPDATE users SET motto = 'pf motto', gender = 'F', last_online = 12345, account_created = 678 WHERE id = ?", id);
        // pfRoom2 belongs to pfOther and must not appear.
        exec("INSERT INTO rooms (owner_id, owner_name, name) VALUES (?, 'pfOwner', 'pfRoom'), (?, 'pfOther', 'pfRoom2')", id, other);
        int guild = exec("INSERT INTO guilds (name, badge) VALUES ('pfGuild', 'pfBadge')");
        exec("INSERT INTO guilds (name) VALUES ('pfNotMine')");
        // Two members give memberCount 2; pfNotMine has no members and stays out.
        exec("INSERT INTO guilds_members (guild_id, user_id) VALUES (?, ?), (?, ?)", guild, id, guild, other);
        // pfOwner is user_two_id here, yet pfFriend is still expected among its friends.
        exec("INSERT INTO messenger_friendships (user_one_id, user_two_id) VALUES (?, ?)", friend, id);
        exec("INSERT INTO users_badges (user_id, badge_code) VALUES (?, 'PFB1')", id);
        Client client = login("pfOwner");
        // A tweet with an empty image, posted under the session; no reply is awaited.
        client.send("createTweet", "tweetText", "pf hello world", "image", "");
        // Password and ticket change only after the login, so the secret check covers the profile
        // reply alone.
        exec("UPDATE users SET password = 'pfSecret', auth_ticket = 'pfSecret' WHERE id = ?", id);

        client.send("getProfile", "username", "pfOwner");
        JsonObject data = client.next("profileData");

        JsonObject account = JsonParser.parseString(data.get("account").getAsString()).getAsJsonObject();
        // lastOnline and lastRegister are top-level fields; the rest sit in the account JSON text.
        List<String> shown = new ArrayList<>(List.of(data.get("lastOnline").getAsString(), data.get("lastRegister").getAsString()));
        for (String key : new String[]{"id", "username", "motto", "look", "gender"}) {
            shown.add(account.get(key).getAsString());
        }
        assertEquals(List.of("12345", "678", "" + id, "pfOwner", "pf motto", "hd-180", "F"), shown);
        assertEquals(List.of("pfRoom"), field(data, "rooms", "name"));
        assertEquals(List.of("pfGuild"), field(data, "groups", "name"));
        assertEquals(List.of("2"), field(data, "groups", "memberCount"));
        assertEquals(List.of("pfFriend"), field(data, "friends", "username"));
        // Badges come as text holding a JSON array of codes.
        assertEquals("[\"PFB1\"]", data.get("badges").getAsString());
        assertEquals(List.of("pf hello world"), field(data, "tweets", "tweetText"));
        // Without a stored style the field is an empty string.
        assertEquals("", data.get("style").getAsString());
        assertFalse(data.toString().contains("pfSecret"));

        exec("INSERT INTO rooms (owner_id, owner_name, name) VALUES (?, 'pfOwner', 'pfLater')", id);
        client.send("getProfile", "username", "pfOwner");
        // The later room comes after pfRoom, with no reload.
        assertEquals(List.of("pfRoom", "pfLater"), field(client.next("profileData"), "rooms", "name"));
    }

    @Test
    void unknownNameIsAnsweredAndShortNameIsNot() throws Exception {
        Client client = connect();
        client.send("getProfile", "username", "pf");
        client.send("getProfile", "username", "pfz");

        // pf draws no reply and pfz draws the unknown-user text, so this single profileResponse
        // belongs to pfz and the poll after it finds none.
        assertEquals("Este usuario no existe", client.text("profileResponse"));
        assertNull(client.poll("profileResponse", 300));
    }

    @Test
    void updateProfileStoresStyleShownByNextProfile() throws Exception {
        int id = user("pfStyle", 1);
        Client client = login("pfStyle");
        client.send("getProfile", "username", "pfStyle");
        assertEquals("", client.next("profileData").get("style").getAsString());

        for (String style : new String[]{"dark", "light"}) {
            // Two styles in turn show that a later update replaces the earlier one, both in the
            // reply and in website_profiles.
            client.send("updateProfile", "style", style);
            client.send("getProfile", "username", "pfStyle");
            assertEquals(style, client.next("profileData").get("style").getAsString());
            assertEquals(style, query("SELECT style FROM website_profiles WHERE user_id = ?", id));
        }
    }
}
