/*
 * Reads a user's public profile from the database and writes the user's profile style.
 * getOfflineHabboInfo first turns the username into an id. On the same connection it then runs
 * five queries keyed by that id: rooms, group memberships, friends, badges and style. It builds
 * one Profile from the results. updateStyle writes the row that the last of those queries reads.
 * Any SQLException is logged: the read then returns null, and the write returns with nothing
 * changed for the caller to see.
 */
package server.data.queries;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.guilds.Guild;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import server.Main;
import server.data.classes.account.AccountInfo;
import server.data.classes.misc.GroupData;
import server.data.classes.misc.RoomData;
import server.data.classes.profile.Profile;

public class ProfileDao {

    /**
     * Builds the profile of a user from the database. Returns null for an unknown name or on
     * failure.
     */
    public static Profile getOfflineHabboInfo(String username) {
        // One connection serves every query below. Try-with-resources closes it on each exit,
        // including the early return for an unknown name.
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
            int id;
            int lastOnline;
            int lastRegister;
            try (PreparedStatement statement = connection.prepareStatement("SELECT id, last_online, account_created FROM users WHERE username = ? LIMIT 1")) {
                statement.setString(1, username);

                try (ResultSet set = statement.executeQuery()) {
                    // An unknown name returns before any other query runs. LIMIT 1 takes the first
                    // match if several rows share the name.
                    if (!set.next()) {
                        return null;
                    }
                    // The values are copied into locals because the result set closes at the end
                    // of this block.
                    id = set.getInt("id");
                    lastOnline = set.getInt("last_online");
                    lastRegister = set.getInt("account_created");
                }
            }

            // Each RoomData is built from a full row (SELECT *), so its constructor depends on the
            // rooms table's columns. The list is empty when the user owns no rooms.
            List<RoomData> rooms = new ArrayList<>();
            try (PreparedStatement statement = connection.prepareStatement("SELECT * FROM rooms WHERE owner_id = ?")) {
                statement.setInt(1, id);

                try (ResultSet set = statement.executeQuery()) {
                    while (set.next()) {
                        rooms.add(new RoomData(set));
                    }
                }
            }

            List<GroupData> groups = new ArrayList<>();
            try (PreparedStatement statement = connection.prepareStatement("SELECT guild_id FROM guilds_members WHERE user_id = ?")) {
                statement.setInt(1, id);

                try (ResultSet set = statement.executeQuery()) {
                    while (set.next()) {
                        // The guild is looked up in the emulator's in-memory guild manager, not in
                        // the database. Ids it returns null for are skipped, so there can be fewer
                        // groups than membership rows.
                        Guild guild = Emulator.getGameEnvironment().getGuildManager().getGuild(set.getInt("guild_id"));
                        if (guild != null) {
                            groups.add(new GroupData(guild));
                        }
                    }
                }
            }

            // A friendship may be stored from either side, or from both.
            List<AccountInfo> friends = new ArrayList<>();
            // IF picks whichever column is not the user, and DISTINCT collapses a pair stored both
            // ways. For user 7 with rows (7, 9) and (9, 7), friend 9 appears once. All three
            // placeholders take the same id.
            try (PreparedStatement statement = connection.prepareStatement("SELECT DISTINCT IF(user_one_id = ?, user_two_id, user_one_id) AS friend_id FROM messenger_friendships WHERE user_one_id = ? OR user_two_id = ?")) {
                statement.setInt(1, id);
                statement.setInt(2, id);
                statement.setInt(3, id);

                try (ResultSet set = statement.executeQuery()) {
                    while (set.next()) {
                        friends.add(new AccountInfo(set.getInt("friend_id")));
                    }
                }
            }

            List<String> badges = new ArrayList<>();
            try (PreparedStatement statement = connection.prepareStatement("SELECT badge_code FROM users_badges WHERE user_id = ?")) {
                statement.setInt(1, id);

                try (ResultSet set = statement.executeQuery()) {
                    while (set.next()) {
                        badges.add(set.getString("badge_code"));
                    }
                }
            }

            // The style stays "" when the user has no website_profiles row. Only the first row is
            // read if there are several.
            String style = "";
            try (PreparedStatement statement = connection.prepareStatement("SELECT style FROM website_profiles WHERE user_id = ?")) {
                statement.setInt(1, id);

                try (ResultSet set = statement.executeQuery()) {
                    if (set.next()) {
                        style = set.getString("style");
                    }
                }
            }

            // Every list passed here is non-null but may be empty.
            return new Profile(id, lastOnline, lastRegister, rooms, groups, friends, badges, style);
        } catch (SQLException e) {
            // A failure in any step discards what was read so far, and the method falls through to
            // return null. A caller therefore gets the same null for a database error as for an
            // unknown name.
            Main.getLogger().error("Caught SQL exception", e);
        }

        return null;
    }

    public static void updateStyle(int userId, String style) {
        // ON DUPLICATE KEY fires only when the insert hits a unique or primary key. Updating in
        // place instead of adding a second row therefore needs such a key on user_id. The style is
        // bound twice because the insert value and the update value are separate placeholders.
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection(); PreparedStatement statement = connection.prepareStatement("INSERT INTO website_profiles (user_id, style) VALUES (?, ?) ON DUPLICATE KEY UPDATE style = ?")) {
            statement.setInt(1, userId);
            statement.setString(2, style);
            statement.setString(3, style);
            statement.execute();
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception", e);
        }
    }
}
