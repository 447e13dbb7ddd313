/*
 * End-to-end tests of the account messages against the running socket server and its database.
 * Each test creates its own users with distinct names, so tests do not collide in the shared
 * tables. Each then checks both the reply texts and the stored rows. send is called with a header
 * followed by alternating keys and values. text and next read the reply carrying the given header.
 * Because one connection handles its frames in order, a later reply on the same client means the
 * earlier messages have already been processed.
 */
package server;

import com.eu.habbo.Emulator;
import com.google.gson.JsonObject;

import org.junit.jupiter.api.Test;
import org.springframework.security.crypto.bcrypt.BCrypt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AccountTest extends SocketTest {

    /**
     * The look and gender are fixed. The client is returned so the reply can be read in the same
     * expression.
     */
    private static Client register(Client client, String name, String email, String password) {
        client.send("register", "username", name, "email", email, "password", password, "look", "hd-180", "gender", "m");
        return client;
    }

    /**
     * BCrypt with a cost of 4 keeps hashing fast in tests, and login can still verify the hash
     * with checkpw.
     */
    private static int userWithPassword(String name, String password) throws Exception {
        int id = user(name, 1);
        exec("UPDATE users SET password = ? WHERE id = ?", BCrypt.hashpw(password, BCrypt.gensalt(4)), id);
        return id;
    }

    @Test
    void registerCreatesTheAccount() throws Exception {
        Client client = register(connect(), "acc_new", "acc_new@mail.test", "secret1");

        // The register reply text is the new auth ticket, and it must match the stored column.
        String ticket = client.text("registerResponse");
        assertEquals("acc_new", client.next("getAccount").get("username").getAsString());
        assertEquals(ticket, query("SELECT auth_ticket FROM users WHERE username = 'acc_new'"));
        // The password column holds a BCrypt hash, not the plain text.
        assertTrue(BCrypt.checkpw("secret1", query("SELECT password FROM users WHERE username = 'acc_new'")));
    }

    @Test
    void registerRefusals() throws Exception {
        user("acc_taken", 1);
        Client client = connect();
        // The refusals checked are, in turn, a taken name, a taken email and a five-character
        // password. None of these names may end up created, which 629 checks.
        assertEquals("Este usuario ya existe", register(client, "acc_taken", "x@mail.test", "secret1").text("registerResponse"));
        assertEquals("Este correo ya existe", register(client, "acc_other", "acc_taken@mail.test", "secret1").text("registerResponse"));
        assertEquals("La contrase\u00f1a debe ser mayor a 6 digitos.", register(client, "acc_other", "o@mail.test", "12345").text("registerResponse"));

        // The first successful registration on this client starts a cooldown, so the next one from
        // the same client is refused.
        register(client, "acc_first", "first@mail.test", "secret1").text("registerResponse");
        assertEquals("cooldown", register(client, "acc_second", "second@mail.test", "secret1").text("registerResponse"));

        // Three accounts already marked with this ip_register make a fourth registration from that
        // address fail.
        for (int i = 0; i < 3; i++) {
            exec("UPDATE users SET ip_register = '127.0.3.1' WHERE id = ?", user("acc_ip" + i, 1));
        }
        assertEquals("Ya existen demasiadas cuentas con esta IP", register(connect("127.0.3.1", null), "acc_fourth", "fourth@mail.test", "secret1").text("registerResponse"));

        // The finally block restores the setting, so a failed assert here does not leave
        // registration off for other tests.
        Emulator.getConfig().update("cms.register.enabled", "0");
        try {
            assertEquals("Disabled", register(connect(), "acc_third", "third@mail.test", "secret1").text("registerResponse"));
        } finally {
            Emulator.getConfig().update("cms.register.enabled", "1");
        }
        // query gives null when no row matches, proving none of the refused registrations was
        // stored.
        assertEquals(null, query("SELECT id FROM users WHERE username IN ('acc_other', 'acc_second', 'acc_third', 'acc_fourth')"));
    }

    @Test
    void authSendsTheAccount() throws Exception {
        int id = user("acc_auth", 1);
        // The type 5 row is what the account reports as diamonds.
        exec("INSERT INTO users_currency (user_id, type, amount) VALUES (?, 5, 40)", id);
        // An active HABBO_CLUB subscription still leaves vipStatus false. Only HABBO_VIP turns it
        // on, as 745 shows.
        exec("INSERT INTO users_subscriptions (user_id, subscription_type, timestamp_start, duration) VALUES (?, 'HABBO_CLUB', UNIX_TIMESTAMP(), 3600)", id);
        Client client = connect();
        // The ticket sent is the user's name, which is accepted here as the account's SSO ticket.
        client.send("auth", "sso", "acc_auth");

        assertEquals("Success", client.text("authResponse"));
        JsonObject account = client.next("getAccount");
        assertEquals(id, account.get("id").getAsInt());
        assertEquals(40, account.get("diamonds").getAsInt());
        assertEquals("1", account.get("rankId").getAsString());
        assertEquals("User", account.get("rankName").getAsString());
        assertFalse(account.get("vipStatus").getAsBoolean());
    }

    @Test
    void authRefusesUnknownTicketsAndBannedUsers() throws Exception {
        int id = user("acc_banned", 1);
        exec("INSERT INTO bans (user_id, timestamp, ban_expire) VALUES (?, UNIX_TIMESTAMP(), UNIX_TIMESTAMP() + 3600)", id);
        Client client = connect();
        // An unknown ticket and a banned account both get "Error", so the reply does not tell the
        // two apart.
        client.send("auth", "sso", "no-such-ticket");
        assertEquals("Error", client.text("authResponse"));
        client.send("auth", "sso", "acc_banned");
        assertEquals("Error", client.text("authResponse"));
    }

    @Test
    void loginStoresAFreshTicketAndTheAddress() throws Exception {
        userWithPassword("acc_login", "secret1");
        // The address given to connect is the one the server records, and 670 checks it against
        // ip_current.
        Client client = connect("127.0.9.1", null);
        client.send("login", "username", "acc_login", "password", "secret1");

        String ticket = client.text("loginResponse");
        client.next("getAccount");
        // Login replaces the stored ticket with a new 60-character one and returns it.
        assertEquals(60, ticket.length());
        assertEquals(ticket, query("SELECT auth_ticket FROM users WHERE username = 'acc_login'"));
        assertEquals("127.0.9.1", query("SELECT ip_current FROM users WHERE username = 'acc_login'"));
    }

    @Test
    void loginRefusals() throws Exception {
        int id = userWithPassword("acc_login_banned", "secret1");
        exec("INSERT INTO bans (user_id, timestamp, ban_expire) VALUES (?, UNIX_TIMESTAMP(), UNIX_TIMESTAMP() + 3600)", id);
        Client client = connect();
        // The password is checked before the ban, so a banned account with a wrong password gets
        // the wrong-password reply. Only the right password reveals the ban.
        client.send("login", "username", "acc_login_banned", "password", "wrong1");
        assertEquals("Contrase\u00f1a incorrecta!", client.text("loginResponse"));
        client.send("login", "username", "acc_nobody", "password", "secret1");
        assertEquals("Este usuario no existe!", client.text("loginResponse"));
        client.send("login", "username", "acc_login_banned", "password", "secret1");
        assertEquals("Esta cuenta esta baneada", client.text("loginResponse"));
    }

    @Test
    void settingsAndChangeSettings() throws Exception {
        int id = user("acc_settings", 1);
        user("acc_settings_other", 1);
        Client client = login("acc_settings");
        client.send("settings");
        JsonObject settings = client.next("settingsInfo");
        // A new user's email is its name followed by "@mail.test", with trades 1 and follow 0.
        assertEquals("acc_settings@mail.test", settings.get("email").getAsString());
        assertEquals(1, settings.get("trades").getAsInt());
        assertEquals(0, settings.get("follow").getAsInt());

        client.send("changeSettings", "email", "acc_settings_other@mail.test", "motto", "m", "follow", "1", "friends", "1", "rooms", "1", "trades", "0", "alerts", "1");
        // The email belongs to another user, so the change is refused.
        assertEquals("Este correo ya existe", client.text("SettingResponse"));
        client.send("changeSettings", "email", "new@mail.test", "motto", "hola", "follow", "1", "friends", "0", "rooms", "1", "trades", "0", "alerts", "1");
        assertEquals("Cuenta actualizada con exito", client.text("SettingResponse"));
        assertEquals("new@mail.test hola", query("SELECT CONCAT(mail, ' ', motto) FROM users WHERE id = ?", id));
        // The flags follow, friends, rooms, trades and alerts were sent as 1, 0, 1, 0, 1.
        // Concatenated, the five columns read "10101", one column per field in that order.
        assertEquals("10101", query("SELECT CONCAT(block_following, block_friendrequests, block_roominvites, can_trade, block_alerts) FROM users_settings WHERE user_id = ?", id));
    }

    @Test
    void changePassword() throws Exception {
        userWithPassword("acc_password", "secret1");
        Client client = connect();
        // Before any login, changePassword answers only "Error".
        client.send("changePassword", "passwordActual", "secret1", "password", "secret2", "rPassword", "secret2");
        assertEquals("Error", client.text("passwordResponse"));

        client.send("login", "username", "acc_password", "password", "secret1");
        client.text("loginResponse");
        // The checks run in turn: current password, then confirmation match, then length ("abc"
        // has three characters). Each refusal leaves secret1 in place, so the final attempt with
        // secret1 succeeds.
        client.send("changePassword", "passwordActual", "wrong1", "password", "secret2", "rPassword", "secret2");
        assertEquals("Contrase\u00f1a actual incorrecta", client.text("passwordResponse"));
        client.send("changePassword", "passwordActual", "secret1", "password", "secret2", "rPassword", "secret3");
        assertEquals("La nueva contrase\u00f1a no coincide con la confirmacion", client.text("passwordResponse"));
        client.send("changePassword", "passwordActual", "secret1", "password", "abc", "rPassword", "abc");
        assertEquals("La contrase\u00f1a debe ser mayor a 6 digitos", client.text("passwordResponse"));
        client.send("changePassword", "passwordActual", "secret1", "password", "secret2", "rPassword", "secret2");
        assertEquals("Contrase\u00f1a actualizada con exito", client.text("passwordResponse"));

        // Logging in from a fresh connection with secret2 shows that the new hash was stored.
        Client again = connect();
        again.send("login", "username", "acc_password", "password", "secret2");
        again.next("getAccount");
    }

    @Test
    void shopSuccessGivesVipAndCurrencies() throws Exception {
        int id = user("acc_shop", 1);
        Client client = login("acc_shop");
        // "VIP" and "vip" both count. Together they leave a single HABBO_VIP row of 5356800 s,
        // which is 62 days, twice 31.
        client.send("shopSuccess", "type", "VIP", "amount", 0);
        client.send("shopSuccess", "type", "vip", "amount", 0);
        client.send("shopSuccess", "type", "KUBBITOS", "amount", 30);
        client.send("shopSuccess", "type", "DIAMONDS", "amount", 7);
        // KUBBITOS amounts add into one type 104 row: 30 + 5 = 35.
        client.send("shopSuccess", "type", "KUBBITOS", "amount", 5);
        // The settings round trip ensures every earlier shopSuccess has been handled before the
        // database is queried.
        client.send("settings");
        client.next("settingsInfo");

        assertEquals("1 5356800", query("SELECT CONCAT(COUNT(*), ' ', MAX(duration)) FROM users_subscriptions WHERE user_id = ? AND subscription_type = 'HABBO_VIP'", id));
        assertEquals("35", query("SELECT amount FROM users_currency WHERE user_id = ? AND type = 104", id));
        assertEquals("7", query("SELECT amount FROM users_currency WHERE user_id = ? AND type = 5", id));
        Client again = connect();
        again.send("auth", "sso", "acc_shop");
        assertTrue(again.next("getAccount").get("vipStatus").getAsBoolean());
    }

    @Test
    void updateRarePriceNeedsThePermission() throws Exception {
        // exec returns the generated id of the inserted rare.
        int rare = exec("INSERT INTO rare_catalog_items (name, price_credits, price_diamonds) VALUES ('throne', 1, 1)");
        int editor = user("acc_editor", 1);
        exec("UPDATE users SET can_edit_price = '1' WHERE id = ?", editor);
        user("acc_not_editor", 1);

        Client other = login("acc_not_editor");
        other.send("updateRarePrice", "id", rare, "credits", 50, "diamonds", 9);
        // Without can_edit_price the update is refused, and its 50/9 prices are never stored, as
        // 761 confirms.
        assertEquals("NoPermissions", other.text("updateCatalogPriceResponse"));
        Client client = login("acc_editor");
        client.send("updateRarePrice", "id", rare, "credits", 500, "diamonds", 20);
        assertEquals("Ok", client.text("updateCatalogPriceResponse"));
        assertEquals("500 20", query("SELECT CONCAT(price_credits, ' ', price_diamonds) FROM rare_catalog_items WHERE id = ?", rare));
    }
}
