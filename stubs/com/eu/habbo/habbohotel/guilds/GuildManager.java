// Stand-in for the hotel emulator's group manager (not part of the plug-in): reads a guild and
// counts its guilds_members rows.
package com.eu.habbo.habbohotel.guilds;

import com.eu.habbo.Emulator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class GuildManager {
    public Guild getGuild(int id) {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement("SELECT g.id, g.name, g.badge, (SELECT COUNT(*) FROM guilds_members m WHERE m.guild_id = g.id) AS members FROM guilds g WHERE g.id = ?")) {
            statement.setInt(1, id);
            try (ResultSet set = statement.executeQuery()) {
                if (set.next()) {
                    return new Guild(set.getInt("id"), set.getString("name"), set.getString("badge"), set.getInt("members"));
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
