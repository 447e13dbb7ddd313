/*
 * Loads every row of website_spin_prizes into Prize objects over a pooled connection from the
 * emulator's data source. If a SQL error occurs, it is logged and the method returns whatever rows
 * were read before it, which may be an empty list.
 */
package server.data.queries;

import com.eu.habbo.Emulator;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import server.Main;
import server.data.classes.dailyspin.Prize;

public class DailySpinDao {
	public static ArrayList<Prize> loadPrizes()
    {
        // Prize ids are not read from the table; they count 1, 2, 3 in the order rows come back,
        // so the third row returned becomes prize id 3.
        int id = 1;
        ArrayList<Prize> prizes = new ArrayList<>();

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection())
        {
            try(Statement statement = connection.createStatement())
            {
                try(ResultSet set = statement.executeQuery("SELECT * FROM website_spin_prizes"))
                {
                    while (set.next())
                    {
                        prizes.add(new Prize(id, set.getInt("item_id"), set.getString("item_name"),
                                set.getString("item_image"), set.getInt("percentage"), set.getInt("roulette_id")));

                        id++;
                    }
                }
            }
        }
        catch (SQLException e)
        {
            Main.getLogger().error("Caught SQL exception", e);
        }

        return prizes;
    }
}
