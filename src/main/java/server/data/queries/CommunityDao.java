/*
 * Builds the lists shown on community pages, such as recent photos, leaderboards, staff, VIP and
 * rank listings, top rooms and guilds, by querying the game database through the connection pool
 * that Emulator exposes. Each loader opens its own connection, turns each row into a small data
 * object, and returns a fresh list. SQL errors are logged and never thrown, so callers always get
 * a list that may be partial or empty. loadStats is the one method that combines others: it walks
 * every StatsType and merges the dedicated score, online and respect leaderboards with
 * achievement-based ones.
 */
package server.data.queries;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.guilds.Guild;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import server.Main;
import server.data.classes.account.Account;
import server.data.classes.account.AccountInfo;
import server.data.classes.community.data.Photos;
import server.data.classes.community.data.Ranks;
import server.data.classes.community.data.Staffs;
import server.data.classes.community.data.TopsCurrency;
import server.data.classes.community.data.TopsStats;
import server.data.classes.community.data.Vips;
import server.data.classes.misc.GroupData;
import server.data.classes.misc.RoomData;
import server.data.classes.misc.StatsType;

/**
 * Holds no state and only static methods, so concurrent calls share nothing but the database pool.
 */
public class CommunityDao {

    /**
     * Reads the 50 highest ids from camera_web, newest first, and builds each Photos object
     * directly from the current row.
     */
    public static List<Photos> loadPhotos() {
        List<Photos> list = new ArrayList<>();
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
            try (Statement statement = connection.createStatement()) {
                try (ResultSet resultSet = statement.executeQuery("SELECT * FROM `camera_web` ORDER BY id DESC LIMIT 50")) {
                    while (resultSet.next()) {
                        // A row that fails to map is logged and skipped, and the loop goes on to
                        // the next row instead of dropping the whole list.
                        try {
                            list.add(new Photos(resultSet));
                        } catch (SQLException e) {
                            Main.getLogger().error("Caught SQL exception",e);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            // Reached when getting the connection or running the query fails, or when an error
            // escapes while advancing the cursor; the rows already added are still returned.
            Main.getLogger().error("Caught SQL exception",e);
        }
        return list;
    }

    /**
     * Lists the top 10 holders of the given currency type among users whose rank is 1 to 5,
     * largest amount first.
     */
    public static List<TopsCurrency> loadTopsByCurrency(int type) {
        List<TopsCurrency> list = new ArrayList<>();
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
            try (Statement statement = connection.createStatement()) {
                // The type is an int joined into the SQL text; the rank filter comes from the
                // joined users table.
                try (ResultSet resultSet = statement.executeQuery("SELECT * FROM users_currency uc INNER JOIN users u ON u.id = uc.user_id WHERE `type` = " + type + " AND rank IN (1,2,3,4,5) ORDER BY `amount` DESC LIMIT 10")) {
                    while (resultSet.next()) {
                        try {
                            // Looks up the account again for every row to get the name and look,
                            // so one call can make up to ten more account lookups besides this
                            // query.
                            Account user = AccountDao.getAccountById(resultSet.getInt("user_id"));

                            // A user id with no account is skipped, so the result can hold fewer
                            // than 10 entries.
                            if (user == null)
                                continue;

                            // The type and amount come from the currency row, not from the
                            // account.
                            list.add(new TopsCurrency(user.getUsername(), user.getLook(), resultSet.getInt("type"), resultSet.getInt("amount")));
                        } catch (SQLException e) {
                            Main.getLogger().error("Caught SQL exception",e);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception",e);
        }
        return list;
    }

    /**
     * Returns the 30 most recently created users, highest id first.
     */
    public static List<TopsCurrency> lastUsers() {
        List<TopsCurrency> list = new ArrayList<>();
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
            try (Statement statement = connection.createStatement()) {
                try (ResultSet resultSet = statement.executeQuery("SELECT * FROM `users` ORDER BY `id` DESC LIMIT 30")) {
                    while (resultSet.next()) {
                        try {
                            // The type is fixed at 0 and the account_created value is passed in
                            // the amount slot, read as an int.
                            list.add(new TopsCurrency(resultSet.getString("username"), resultSet.getString("look"),  0, resultSet.getInt("account_created")));
                        } catch (SQLException e) {
                            Main.getLogger().error("Caught SQL exception",e);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception",e);
        }
        return list;
    }

    /**
     * Ranks users by credits, taking the top 10 among those whose rank is at most 2.
     */
    public static List<TopsCurrency> loadTopsByCredits() {
        List<TopsCurrency> list = new ArrayList<>();
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
            try (Statement statement = connection.createStatement()) {
                // The rank is written as the quoted string '2', so the database itself decides how
                // it compares against the column.
                try (ResultSet resultSet = statement.executeQuery("SELECT * FROM `users` WHERE `rank` <= '2' ORDER BY `credits` DESC LIMIT 10")) {
                    while (resultSet.next()) {
                        try {
                            // Like lastUsers, this passes 0 as the type, and the credits value
                            // goes in the amount slot.
                            list.add(new TopsCurrency(resultSet.getString("username"), resultSet.getString("look"), 0, resultSet.getInt("credits")));
                        } catch (SQLException e) {
                            Main.getLogger().error("Caught SQL exception",e);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception",e);
        }
        return list;
    }


    /**
     * Staff are users with rank 3 or higher, newest accounts first and with no limit, so the list
     * grows with the staff count.
     */
    public static List<Staffs> loadStaffs() {
        List<Staffs> list = new ArrayList<>();
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
            try (Statement statement = connection.createStatement()) {
                try (ResultSet resultSet = statement.executeQuery("SELECT * FROM users WHERE rank >= 3 ORDER BY id DESC")) {
                    while (resultSet.next()) {
                        try {
                            list.add(new Staffs(resultSet));
                        } catch (SQLException e) {
                            Main.getLogger().error("Caught SQL exception",e);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception",e);
        }
        return list;
    }

    /**
     * Selects exactly rank 2, in the order the database returns rows, since the query has no ORDER
     * BY.
     */
    public static List<Vips> loadVips() {
        List<Vips> list = new ArrayList<>();
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
            try (Statement statement = connection.createStatement()) {
                try (ResultSet resultSet = statement.executeQuery("SELECT * FROM users WHERE rank = 2")) {
                    while (resultSet.next()) {
                        try {
                            list.add(new Vips(resultSet));
                        } catch (SQLException e) {
                            Main.getLogger().error("Caught SQL exception",e);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception",e);
        }
        return list;
    }

    /**
     * Reads permission rows with id 3 or above, highest id first, and maps each row to a Ranks
     * entry.
     */
    public static List<Ranks> loadRanks() {
        List<Ranks> list = new ArrayList<>();
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
            try (Statement statement = connection.createStatement()) {
                try (ResultSet resultSet = statement.executeQuery("SELECT * FROM `permissions` WHERE id >= 3 ORDER BY id DESC")) {
                    while (resultSet.next()) {
                        try {
                            list.add(new Ranks(resultSet));
                        } catch (SQLException e) {
                            Main.getLogger().error("Caught SQL exception",e);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception",e);
        }
        return list;
    }

    /**
     * Results come back in the order of StatsType.values(), each type adding at most 10 entries,
     * so the combined list is not sorted by value.
     */
    public static List<TopsStats> loadStats() {
        List<TopsStats> list = new ArrayList<>();
        // Types are matched by their type string, ignoring case, rather than by enum identity. A
        // value whose string equals SCORE's therefore goes to loadTopsScore even if it is a
        // different constant.
        for(StatsType statstype : StatsType.values()) {
            if(statstype.getType().equalsIgnoreCase(StatsType.SCORE.getType())) {
                list.addAll(loadTopsScore());
                continue;
            }

            if(statstype.getType().equalsIgnoreCase(StatsType.ONLINE.getType())) {
                list.addAll(loadTopsOnlineTime());
                continue;
            }

            if(statstype.getType().equalsIgnoreCase(StatsType.RESPECTS_PAID.getType())) {
                list.addAll(loadTopsRespectsGive());
                continue;
            }

            if(statstype.getType().equalsIgnoreCase(StatsType.RESPECTS.getType())) {
                list.addAll(loadTopsRespectsReceived());
                continue;
            }

            // Every type not handled above is treated as an achievement name, and each one opens
            // its own connection.
            try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
                try (PreparedStatement statement = connection.prepareStatement("SELECT * FROM users_achievements ua INNER JOIN users u ON u.id = ua.user_id WHERE achievement_name = ? AND rank IN (1,2,3,4,5) ORDER BY progress DESC LIMIT 10")) {
                    // The type string is bound as a parameter and must match achievement_name
                    // exactly as the database compares it.
                    statement.setString(1, statstype.getType());
                    try (ResultSet resultSet = statement.executeQuery()) {
                        while (resultSet.next()) {
                            try {
                                // Progress is the ranking value. AccountInfo gets only the user
                                // id, so showing the user depends on what that class loads.
                                list.add(new TopsStats(new AccountInfo(resultSet.getInt("user_id")), statstype, resultSet.getInt("progress")));
                            } catch (SQLException e) {
                                Main.getLogger().error("Caught SQL exception",e);
                            }
                        }
                    }
                }
            } catch (SQLException e) {
                // A failure for one achievement type is logged, and the loop goes on to the next
                // type, keeping the entries already collected.
                Main.getLogger().error("Caught SQL exception",e);
            }
        }
        return list;
    }

    /**
     * Top 10 by achievement_score from users_settings, limited to users with rank 1 to 5.
     */
    public static List<TopsStats> loadTopsScore() {
        List<TopsStats> list = new ArrayList<>();
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
            try (Statement statement = connection.createStatement()) {
                try (ResultSet resultSet = statement.executeQuery("SELECT * FROM users_settings us INNER JOIN users u ON u.id = us.user_id WHERE rank IN (1,2,3,4,5) ORDER BY achievement_score DESC LIMIT 10")) {
                    while (resultSet.next()) {
                        try {
                            // The user id comes from the settings row, which equals u.id through
                            // the join condition.
                            list.add(new TopsStats(new AccountInfo(resultSet.getInt("user_id")), StatsType.SCORE, resultSet.getInt("achievement_score")));
                        } catch (SQLException e) {
                            Main.getLogger().error("Caught SQL exception",e);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception",e);
        }
        return list;
    }

    /**
     * Top 10 by online_time among users with rank 1 to 5, using the same join as loadTopsScore.
     */
    public static List<TopsStats> loadTopsOnlineTime() {
        List<TopsStats> list = new ArrayList<>();
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
            try (Statement statement = connection.createStatement()) {
                try (ResultSet resultSet = statement.executeQuery("SELECT * FROM users_settings ua INNER JOIN users u ON u.id = ua.user_id WHERE rank IN (1,2,3,4,5) ORDER BY online_time DESC LIMIT 10")) {
                    while (resultSet.next()) {
                        try {
                            // Integer division by 60 cuts off the remainder, so a stored 7260
                            // gives 121 and any value under 60 gives 0. The ordering still uses
                            // the raw column, so ties after division keep their database order.
                            list.add(new TopsStats(new AccountInfo(resultSet.getInt("user_id")), StatsType.ONLINE, (resultSet.getInt("online_time") / 60)));
                        } catch (SQLException e) {
                            Main.getLogger().error("Caught SQL exception",e);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception",e);
        }
        return list;
    }

    /**
     * Top 10 users with rank 1 to 5 by respects_received, tagged as StatsType.RESPECTS.
     */
    public static List<TopsStats> loadTopsRespectsReceived() {
        List<TopsStats> list = new ArrayList<>();
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
            try (Statement statement = connection.createStatement()) {
                try (ResultSet resultSet = statement.executeQuery("SELECT * FROM users_settings ua INNER JOIN users u ON u.id = ua.user_id WHERE rank IN (1,2,3,4,5) ORDER BY respects_received DESC LIMIT 10")) {
                    while (resultSet.next()) {
                        try {
                            // The value is stored unchanged, unlike the online time above.
                            list.add(new TopsStats(new AccountInfo(resultSet.getInt("user_id")), StatsType.RESPECTS, resultSet.getInt("respects_received")));
                        } catch (SQLException e) {
                            Main.getLogger().error("Caught SQL exception",e);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception",e);
        }
        return list;
    }

    /**
     * Top 10 users with rank 1 to 5 by respects_given, tagged as StatsType.RESPECTS_PAID, so
     * loadStats uses it for that type.
     */
    public static List<TopsStats> loadTopsRespectsGive() {
        List<TopsStats> list = new ArrayList<>();
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
            try (Statement statement = connection.createStatement()) {
                try (ResultSet resultSet = statement.executeQuery("SELECT * FROM users_settings ua INNER JOIN users u ON u.id = ua.user_id WHERE rank IN (1,2,3,4,5) ORDER BY respects_given DESC LIMIT 10")) {
                    while (resultSet.next()) {
                        try {
                            list.add(new TopsStats(new AccountInfo(resultSet.getInt("user_id")), StatsType.RESPECTS_PAID, resultSet.getInt("respects_given")));
                        } catch (SQLException e) {
                            Main.getLogger().error("Caught SQL exception",e);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception",e);
        }
        return list;
    }

    /**
     * Top 10 rooms by score across every room, with no rank or owner filter, each mapped by
     * RoomData from the row.
     */
    public static List<RoomData> loadTopsRoomsScore() {
        List<RoomData> list = new ArrayList<>();
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
            try (Statement statement = connection.createStatement()) {
                try (ResultSet resultSet = statement.executeQuery("SELECT * FROM rooms ORDER BY score DESC LIMIT 10")) {
                    while (resultSet.next()) {
                        try {
                            list.add(new RoomData(resultSet));
                        } catch (SQLException e) {
                            Main.getLogger().error("Caught SQL exception",e);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception",e);
        }
        return list;
    }

    /**
     * Only ids come from the database; the Guild objects come from the game's guild manager, so
     * the result shows what that manager holds.
     */
    public static List<GroupData> getAllGuilds() {
        List<GroupData> groupList = new ArrayList<>();

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
            // Guild ids are read newest first, so the output keeps descending id order after any
            // skipped entries.
            try (PreparedStatement statement = connection.prepareStatement("SELECT id FROM guilds ORDER BY id DESC")) {
                try (ResultSet resultSet = statement.executeQuery()) {
                    while (resultSet.next()) {
                        // Guilds the manager returns null for are left out, so the list can be
                        // shorter than the guilds table.
                        Guild group = Emulator.getGameEnvironment().getGuildManager().getGuild(resultSet.getInt("id"));
                        if (group != null) {
                            groupList.add(new GroupData(group));
                        }
                    }
                }
            }
        } catch (SQLException e) {
            // This loop has no per-row catch, so an error partway through ends it, and the groups
            // already added are returned.
            Main.getLogger().error("Caught SQL exception",e);
        }

        return groupList;
    }
}
