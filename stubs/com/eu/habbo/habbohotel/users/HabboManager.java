// Stand-in for the hotel emulator's user manager (not part of the plug-in). Nobody is online unless
// something logs a user in; offline users are read from the users table.
package com.eu.habbo.habbohotel.users;

import com.eu.habbo.Emulator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HabboManager {
    private final Map<Integer, Habbo> onlineHabbos = new ConcurrentHashMap<>();

    public Habbo getHabbo(int id) {
        return this.onlineHabbos.get(id);
    }

    public Habbo getHabbo(String username) {
        for (Habbo habbo : this.onlineHabbos.values()) {
            if (habbo.getHabboInfo().getUsername().equalsIgnoreCase(username)) {
                return habbo;
            }
        }
        return null;
    }

    /** An online user's info, else read from the users table; null for an unknown id. */
    public HabboInfo getHabboInfo(int id) {
        Habbo habbo = this.getHabbo(id);
        return habbo != null ? habbo.getHabboInfo() : load("id", id);
    }

    public static HabboInfo getOfflineHabboInfo(String username) {
        return load("username", username);
    }

    public int getOnlineCount() {
        return this.onlineHabbos.size();
    }

    private static HabboInfo load(String column, Object value) {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement("SELECT * FROM users WHERE " + column + " = ? LIMIT 1")) {
            statement.setObject(1, value);
            try (ResultSet set = statement.executeQuery()) {
                if (set.next()) {
                    return new HabboInfo(set);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
