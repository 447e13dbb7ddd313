/*
 * Reads and writes user account rows for the web socket server through the emulator's shared
 * database pool. Each static method borrows its own connection and closes it with
 * try-with-resources. Lookups build Account or AccountSetting objects from the first matching
 * users or users_settings row, and existence checks turn query results into booleans. Failures are
 * logged through Main's logger and become null, false, an empty string or zero rather than being
 * thrown, so callers must check those values. createSubscription also changes the emulator's
 * in-memory user stats and fires plugin events before acting.
 */
package server.data.queries;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.HabboInfo;
import com.eu.habbo.habbohotel.users.subscriptions.Subscription;
import com.eu.habbo.plugin.events.users.subscriptions.UserSubscriptionCreatedEvent;
import com.eu.habbo.plugin.events.users.subscriptions.UserSubscriptionExtendedEvent;

import java.lang.reflect.Constructor;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.springframework.security.crypto.bcrypt.BCrypt;

import server.Main;
import server.data.classes.account.Account;
import server.data.classes.account.AccountSetting;
import server.utils.Utils;
import server.websocket.client.WebSocketClient;

public class AccountDao {
    /**
     * Finds the account whose auth_ticket equals the given ticket and returns null when no row
     * matches or any exception occurs. Exceptions thrown while the Account constructor reads the
     * row are caught by the general handler as well.
     */
    public static Account loadAccount(String sso) {
        Account account = null;
        try (Connection conn = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = conn.prepareStatement("SELECT * FROM users WHERE auth_ticket = ? LIMIT 1")) {
            statement.setString(1, sso);

            try (ResultSet set = statement.executeQuery()) {
                // Only the first row is used; LIMIT 1 means there is at most one anyway.
                if (set.next()) {
                    account = new Account(set);
                }
            }
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception", e);
        } catch (Exception e) {
            Main.getLogger().error("Caught exception", e);
        }

        return account;
    }

    /**
     * Same lookup as loadAccount, but matched on username. It returns null for an unknown name or
     * on error.
     */
    public static Account getAccountByUsername(String username) {
        Account account = null;
        try (Connection conn = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = conn.prepareStatement("SELECT * FROM users WHERE username = ? LIMIT 1")) {

            statement.setString(1, username);

            try (ResultSet set = statement.executeQuery()) {
                if (set.next()) {
                    account = new Account(set);
                }
            }
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception", e);
        } catch (Exception e) {
            Main.getLogger().error("Caught exception", e);
        }

        return account;
    }

    /**
     * Same lookup as loadAccount, keyed by the numeric users.id; it returns null when the id is
     * absent.
     */
    public static Account getAccountById(int userId) {
        Account account = null;
        try (Connection conn = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = conn.prepareStatement("SELECT * FROM users WHERE id = ? LIMIT 1")) {

            statement.setInt(1, userId);

            try (ResultSet set = statement.executeQuery()) {
                if (set.next()) {
                    account = new Account(set);
                }
            }
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception", e);
        } catch (Exception e) {
            Main.getLogger().error("Caught exception", e);
        }

        return account;
    }

    /**
     * True when at least one users row has this exact username. The loop body returns on the first
     * row, whose getRow() is 1, so any match gives true and an empty result falls through to
     * false.
     */
    public static boolean getUsernameExists(String username) {
        try (Connection conn = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = conn.prepareStatement("SELECT * FROM users WHERE username = ? LIMIT 1")) {

            statement.setString(1, username);

            try (ResultSet set = statement.executeQuery()) {
                while (set.next()) {
                    return set.getRow() != 0;
                }
            }
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception", e);
        } catch (Exception e) {
            Main.getLogger().error("Caught exception", e);
        }
        return false;
    }

    /**
     * Despite the name, this is a registration limit check that counts accounts registered from
     * the IP. For example, 2 existing rows gives false and 3 or more gives true. It returns false
     * on error.
     */
    public static boolean getIpExists(String ip) {
        try (Connection conn = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = conn.prepareStatement("SELECT COUNT(*) FROM users WHERE ip_register = ?")) {

            statement.setString(1, ip);

            try (ResultSet set = statement.executeQuery()) {
                // COUNT(*) always yields exactly one row, so this returns on the first iteration.
                while (set.next()) {
                    return set.getInt(1) >= 3;

                }
            }
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception", e);
        } catch (Exception e) {
            Main.getLogger().error("Caught exception", e);
        }

        return false;
    }

    /**
     * Works like getUsernameExists but matches the mail column; false means no match or a logged
     * error.
     */
    public static boolean getEmailExists(String email) {
        try (Connection conn = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = conn.prepareStatement("SELECT * FROM users WHERE mail = ? LIMIT 1")) {

            statement.setString(1, email);

            try (ResultSet set = statement.executeQuery()) {
                while (set.next()) {
                    return set.getRow() != 0;

                }
            }
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception", e);
        } catch (Exception e) {
            Main.getLogger().error("Caught exception", e);
        }

        return false;
    }

    /**
     * Stores the client's current channel IP as ip_current for the client's account and returns
     * that IP. The IP is returned even when the update fails, since only SQLException is caught
     * and then logged. A client without an account fails at getAccount().getId() outside that
     * catch.
     */
    public static String updateIp(WebSocketClient client) {
        String ip = client.getChannelIp();

        try (Connection conn = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = conn.prepareStatement("UPDATE users SET ip_current = ? WHERE id = ? ;")) {

            statement.setString(1, ip);
            statement.setInt(2, client.getAccount().getId());

            statement.execute();
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception", e);
        }

        return ip;
    }

    /**
     * Returns the stored ip_current, or an empty string when the user is missing or an error is
     * logged. A NULL column comes back as null through JDBC getString.
     */
    public static String getIpAddress(int userId) {
        try (Connection conn = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = conn.prepareStatement("SELECT ip_current FROM users WHERE id = ? LIMIT 1")) {

            statement.setInt(1, userId);

            try (ResultSet set = statement.executeQuery()) {
                if (set.next()) {
                    return set.getString("ip_current");
                }
            }
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception", e);
        } catch (Exception ex) {
            Main.getLogger().error("Caught exception", ex);
        }

        return "";
    }

    /**
     * Generates a fresh ticket with Utils.generateSSO, writes it to auth_ticket, and returns it.
     * The return happens regardless of whether the update succeeded, so a logged failure still
     * hands back a ticket that loadAccount won't find.
     */
    public static String updateSSO(Account account) {
        String generatedSSO = Utils.generateSSO();

        try (Connection conn = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = conn.prepareStatement("UPDATE users SET auth_ticket = ? WHERE id = ? ;")) {

            statement.setString(1, generatedSSO);
            statement.setInt(2, account.getId());

            statement.execute();
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception", e);
        }

        return generatedSSO;
    }

    /**
     * Overwrites auth_ticket with an empty string, so the previously issued ticket no longer
     * matches in loadAccount.
     */
    public static void updateSSONull(Account account) {
        try (Connection conn = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = conn.prepareStatement("UPDATE users SET auth_ticket = ? WHERE id = ? ;")) {

            statement.setString(1, "");
            statement.setInt(2, account.getId());

            statement.execute();
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception", e);
        }
    }

    /**
     * Writes newPassword exactly as passed, with no hashing here. The caller must supply the value
     * in the form the password column holds, which for accounts from createAccount is a BCrypt
     * hash.
     */
    public static void updatePassword(Account account, String newPassword) {
        try (Connection conn = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = conn.prepareStatement("UPDATE users SET password = ? WHERE id = ? ;")) {

            statement.setString(1, newPassword);
            statement.setInt(2, account.getId());

            statement.execute();
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception", e);
        }
    }

    /**
     * Inserts a new users row and then reloads it by its generated id, so the returned Account
     * reflects every column, including database defaults. It returns null if the insert fails or
     * no key comes back. A null gender throws from toUpperCase, which is not an SQLException and
     * so is not caught here.
     */
    public static Account createAccount(String username, String look, String gender, String password, String motto, String ip, String mail, String sso) {
        Account account = null;

        try (Connection conn = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = conn.prepareStatement("INSERT INTO users(username, look, gender, password, motto, account_created, last_login, last_online, ip_register, ip_current, mail, auth_ticket) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", Statement.RETURN_GENERATED_KEYS)) {

            // BCrypt with a cost factor of 12, i.e. 2^12 key-expansion rounds. Each call gets a
            // new random salt, so the same password gives different hashes.
            String passwordHash = BCrypt.hashpw(password, BCrypt.gensalt(12));

            // One timestamp is reused for account_created, last_login and last_online, so a new
            // account starts with all three equal.
            int timestamp = Emulator.getIntUnixTimestamp();

            statement.setString(1, username);
            statement.setString(2, look);
            statement.setString(3, gender.toUpperCase());
            statement.setString(4, passwordHash);
            statement.setString(5, motto);
            statement.setInt(6, timestamp);
            statement.setInt(7, timestamp);
            statement.setInt(8, timestamp);
            // The same IP fills both ip_register, which getIpExists counts, and ip_current.
            statement.setString(9, ip);
            statement.setString(10, ip);
            statement.setString(11, mail);
            statement.setString(12, sso);

            statement.execute();

            try (ResultSet set = statement.getGeneratedKeys()) {
                if (set.next())
                    try (PreparedStatement statement1 = conn.prepareStatement("SELECT * FROM users WHERE id = ?")) {
                        statement1.setInt(1, set.getInt(1));
                        try (ResultSet set1 = statement1.executeQuery()) {
                            if (set1.next()) {
                                account = new Account(set1);
                            }
                        }
                    } catch (SQLException e) {
                        Main.getLogger().error("Caught SQL exception", e);
                    }
            }
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception", e);
            return null;
        }

        return account;
    }

    /**
     * Copies the account's in-memory settings into its users_settings row, encoding each boolean
     * as the string "1" or "0". It returns true once the statement runs, even if no row has this
     * user_id and nothing changes.
     */
    public static boolean updateAccountSettings(Account account) {
        try (Connection conn = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = conn.prepareStatement("UPDATE users_settings SET block_following = ?, block_friendrequests = ?, block_roominvites = ?, can_trade = ?, block_alerts = ? WHERE user_id = ?")) {

            statement.setString(1, account.getSettings().isBlockFollowing() ? "1" : "0");
            statement.setString(2, account.getSettings().isBlockFriendRequests() ? "1" : "0");
            statement.setString(3, account.getSettings().isBlockRoomInvites() ? "1" : "0");
            statement.setString(4, account.getSettings().isAllowTrade() ? "1" : "0");
            statement.setString(5, account.getSettings().isBlockAlerts() ? "1" : "0");
            statement.setInt(6, account.getId());

            statement.execute();
            return true;
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception", e);
        }
        return false;
    }

    /**
     * Saves the account's current email and motto to its users row. It returns false only when an
     * SQLException is logged.
     */
    public static boolean updateEmailandMotto(Account account) {
        try (Connection conn = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = conn.prepareStatement("UPDATE users SET mail = ?, motto = ? WHERE id = ?")) {

            statement.setString(1, account.getEmail());
            statement.setString(2, account.getMotto());
            statement.setInt(3, account.getId());

            statement.execute();

            return true;
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception", e);
        }

        return false;
    }

    /**
     * Loads the users_settings row for a user id into an AccountSetting, returning null when none
     * exists or on error.
     */
    public static AccountSetting getAccountSetting(int id) {
        AccountSetting accountSetting = null;
        try (Connection conn = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = conn.prepareStatement("SELECT * FROM users_settings WHERE user_id = ? LIMIT 1")) {

            statement.setInt(1, id);

            try (ResultSet set = statement.executeQuery()) {
                if (set.next()) {
                    accountSetting = new AccountSetting(set);
                }
            }
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception", e);
        } catch (Exception ex) {
            Main.getLogger().error("Caught exception", ex);
        }

        return accountSetting;
    }

    /**
     * Works on the emulator's loaded HabboInfo for the account and returns false when none is
     * returned. An existing subscription of this type is extended; otherwise a new one is inserted
     * and attached to the user's stats.
     */
    public static boolean createSubscription(String subscriptionType, int duration, Account account) {
        HabboInfo habbo = Emulator.getGameEnvironment().getHabboManager().getHabboInfo(account.getId());

        if (habbo != null) {
            Subscription habboSubscription = habbo.getHabboStats().getSubscription(subscriptionType);
            if (habboSubscription != null) {
                // The extension is applied only if no plugin cancels the event, yet true is
                // returned either way.
                if (!Emulator.getPluginManager().fireEvent(new UserSubscriptionExtendedEvent(account.getId(), habboSubscription, duration)).isCancelled()) {
                    habboSubscription.addDuration(duration);
                    habboSubscription.onExtended(duration);
                }
                return true;
            } else {
                // For a new subscription, a cancelled creation event skips the insert and the
                // method returns false.
                if (!Emulator.getPluginManager().fireEvent(new UserSubscriptionCreatedEvent(account.getId(), subscriptionType, duration)).isCancelled()) {
                    int timestampStart = Emulator.getIntUnixTimestamp();

                    try (Connection conn = Emulator.getDatabase().getDataSource().getConnection();
                         PreparedStatement statement = conn.prepareStatement("INSERT INTO `users_subscriptions` (`user_id`, `subscription_type`, `timestamp_start`, `duration`, `active`) VALUES (?, ?, ?, ?, ?)", Statement.RETURN_GENERATED_KEYS)) {
                        statement.setInt(1, account.getId());
                        statement.setString(2, subscriptionType);
                        statement.setInt(3, timestampStart);
                        statement.setInt(4, duration);
                        // New subscriptions start active (1), with their start at the current Unix
                        // time in seconds and the requested duration.
                        statement.setInt(5, 1);
                        statement.execute();

                        try (ResultSet set = statement.getGeneratedKeys()) {
                            if (set.next()) {
                                Class<? extends Subscription> subClazz = Emulator.getGameEnvironment().getSubscriptionManager().getSubscriptionClass(subscriptionType);
                                try {
                                    // The subscription class registered for this type must have a
                                    // public constructor taking (Integer, Integer, String,
                                    // Integer, Integer, Boolean), which is the order used in
                                    // newInstance below. getConstructor finds only public
                                    // constructors.
                                    Constructor<? extends Subscription> con = subClazz.getConstructor(Integer.class, Integer.class, String.class, Integer.class, Integer.class, Boolean.class);
                                    con.setAccessible(true);

                                    Subscription sub = con.newInstance(set.getInt(1), account.getId(), subscriptionType, timestampStart, duration, true);
                                    // The new object is added to the in-memory list before
                                    // onCreated runs, so onCreated sees it as part of the user's
                                    // subscriptions.
                                    habbo.getHabboStats().subscriptions.add(sub);
                                    sub.onCreated();
                                    return true;
                                } catch (Exception e) {
                                    Main.getLogger().error("Caught exception", e);
                                }
                            }
                        }
                    } catch (SQLException e) {
                        Main.getLogger().error("Caught SQL exception", e);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the owner_id of the first room whose owner_name equals the username. It returns 0
     * when the user owns no room or an error is logged.
     */
    public static int getExistsRooms(String username) {
        try (Connection conn = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = conn.prepareStatement("SELECT * FROM rooms WHERE owner_name = ?")) {

            statement.setString(1, username);

            try (ResultSet set = statement.executeQuery()) {
                if (set.next()) {
                    return set.getInt("owner_id");
                }

            }
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception", e);
        } catch (Exception ex) {
            Main.getLogger().error("Caught exception", ex);
        }

        return 0;
    }

    /**
     * Matches the users row by username and sets its id to the account's id. It returns true
     * whenever the statement runs without an SQLException, whether or not a row changed.
     */
    public static boolean updateAccountId(Account account) {
        try (Connection conn = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = conn.prepareStatement("UPDATE users SET id = ? WHERE username = ?")) {
            statement.setInt(1, account.getId());
            statement.setString(2, account.getUsername());
            statement.execute();

            return true;
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception", e);
        }

        return false;
    }
}
