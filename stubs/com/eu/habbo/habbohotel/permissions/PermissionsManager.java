// Stand-in for the hotel emulator's permissions (not part of the plug-in): the ranks of the
// permissions table, read when the host starts.
package com.eu.habbo.habbohotel.permissions;

import com.eu.habbo.Emulator;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

public class PermissionsManager {
    private final Map<Integer, Rank> ranks = new HashMap<>();

    public PermissionsManager() {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             Statement statement = connection.createStatement();
             ResultSet set = statement.executeQuery("SELECT * FROM permissions")) {
            while (set.next()) {
                this.ranks.put(set.getInt("id"), new Rank(set));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Rank getRank(int id) {
        return this.ranks.get(id);
    }

    /** True when the rank's column of that name is '1'. */
    public boolean hasPermission(Rank rank, String key, boolean withRoomRights) {
        return rank != null && rank.hasPermission(key);
    }
}
