/*
 * Runs two standalone queries against the emulator database: one looks up a room's name by id, and
 * the other sets the credit and diamond prices of a rare catalog item. Each call borrows its own
 * pooled connection and logs failures instead of throwing them.
 */
package server.data.queries;

import com.eu.habbo.Emulator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import server.Main;

public class MiscDao {
	public static String getRoomName(int roomId)
    {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection())
        {
            try (PreparedStatement statement = connection.prepareStatement("SELECT * FROM rooms WHERE id = ? LIMIT 1"))
            {
                statement.setInt(1, roomId);

                try (ResultSet set = statement.executeQuery())
                {
                    while (set.next())
                    {
                        // Returns on the first row, so the loop acts as an if; with no matching
                        // room, or after a caught exception, the method falls through to null.
                        return set.getString("name");
                    }
                }
            }
        }
        catch (SQLException e)
        {
            Main.getLogger().error("Caught SQL exception", e);
        }
        catch (Exception e)
        {
            Main.getLogger().error("Caught exception", e);
        }

        return null;
    }

    public static boolean updateRareCatalogPrice(int id, int credits, int diamonds)
    {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection())
        {
            // A true result means the update ran, not that a row matched: an unknown id changes
            // nothing and still returns true, and only a SQLException gives false.
            try(PreparedStatement statement = connection.prepareStatement("UPDATE rare_catalog_items SET price_credits = ?, price_diamonds = ? WHERE id = ?"))
            {
                statement.setInt(1, credits);
                statement.setInt(2, diamonds);
                statement.setInt(3, id);
                statement.execute();

                return true;
            }
        }
        catch (SQLException e)
        {
            Main.getLogger().error("Caught SQL exception", e);
        }

        return false;
    }
}
