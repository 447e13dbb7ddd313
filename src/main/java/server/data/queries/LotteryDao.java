/*
 * Reads and writes lottery tickets in website_lottery and the jackpot row with id 1 in
 * website_lottery_jackpot, opening a fresh pooled connection for each call. A ticket's numbers are
 * stored as JSON array text and turned back into an int[] with Gson. Every method catches
 * SQLException and logs it. After a failure the loaders return an empty list or 0 and
 * createLottery returns null, so callers see the same result as when there is no data.
 */
package server.data.queries;

import com.eu.habbo.Emulator;
import com.google.gson.Gson;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import server.Main;
import server.data.classes.lottery.Lottery;

public class LotteryDao {
	public static ArrayList<Lottery> loadLotteries()
    {
        // One Gson instance serves every row; each lottery column is parsed as a JSON int array,
        // so text like [3,17,42] becomes the array {3, 17, 42}.
        Gson gson = new Gson();

        ArrayList<Lottery> lotteries = new ArrayList<>();

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection())
        {
            try(Statement statement = connection.createStatement())
            {
                try(ResultSet set = statement.executeQuery("SELECT * FROM website_lottery"))
                {
                    while (set.next())
                    {
                        lotteries.add(new Lottery(set.getInt("id"), set.getInt("user_id"),
                                gson.fromJson(set.getString("lottery"), int[].class)));
                    }
                }
            }
        }
        catch (SQLException e)
        {
            Main.getLogger().error("Caught SQL exception", e);
        }

        return lotteries;
    }

    /**
     * Sets the prize of jackpot row 1 to quantity outright rather than adding to it, so the caller
     * must pass the new total.
     */
    public static void updateJackpot(int quantity)
    {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection())
        {
            try(PreparedStatement statement = connection.prepareStatement("UPDATE website_lottery_jackpot SET prize = ? WHERE id = ?"))
            {
                statement.setInt(1, quantity);
                // Row id 1 is the only jackpot row this class touches, the same row that
                // loadJackpot and loadJackpotDate read.
                statement.setInt(2, 1);
                statement.execute();
            }
        }
        catch (SQLException e)
        {
            Main.getLogger().error("Caught SQL exception", e);
        }
    }

    public static int loadJackpot()
    {
        // Stays 0 if row 1 is missing or the query fails; if more than one row were returned, the
        // loop would keep the last value.
        int jackpot = 0;

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection())
        {
            try(Statement statement = connection.createStatement())
            {
                try(ResultSet set = statement.executeQuery("SELECT * FROM website_lottery_jackpot WHERE id = 1"))
                {
                    while (set.next())
                    {
                        jackpot = set.getInt("prize");
                    }
                }
            }
        }
        catch (SQLException e)
        {
            Main.getLogger().error("Caught SQL exception", e);
        }

        return jackpot;
    }

    public static int loadJackpotDate()
    {
        // Falls back to 0 in the same way as loadJackpot; the date column is read with getInt, so
        // it must hold a numeric value.
        int date = 0;

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection())
        {
            try(Statement statement = connection.createStatement())
            {
                try(ResultSet set = statement.executeQuery("SELECT * FROM website_lottery_jackpot WHERE id = 1"))
                {
                    while (set.next())
                    {
                        date = set.getInt("date");
                    }
                }
            }
        }
        catch (SQLException e)
        {
            Main.getLogger().error("Caught SQL exception", e);
        }

        return date;
    }

    /**
     * Inserts a ticket, then reads the new row back by its generated key before building the
     * Lottery. Only the id is taken from that row; userId and the number array are the values
     * passed in.
     */
    public static Lottery createLottery(int userId, int[] lottery)
    {
        Lottery lot = null;

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection())
        {
            try(PreparedStatement statement = connection.prepareStatement("INSERT INTO website_lottery (user_id, lottery) VALUES (?, ?)", Statement.RETURN_GENERATED_KEYS))
            {
                Gson gson = new Gson();

                statement.setInt(1, userId);
                statement.setString(2, gson.toJson(lottery));
                statement.execute();

                // Generated keys are available only because the statement was prepared with
                // RETURN_GENERATED_KEYS; if no key comes back, lot stays null even though the
                // insert ran.
                try (ResultSet set = statement.getGeneratedKeys())
                {
                    if (set.next())
                    {
                        try (PreparedStatement statement1 = connection.prepareStatement("SELECT * FROM website_lottery WHERE id = ?"))
                        {
                            statement1.setInt(1, set.getInt(1));

                            try (ResultSet set1 = statement1.executeQuery())
                            {
                                if (set1.next())
                                {
                                    lot = new Lottery(set1.getInt("id"), userId, lottery);
                                }
                            }
                        }
                        catch (SQLException e)
                        {
                            // A failure in the read-back is logged here rather than reaching the
                            // outer handler, so the method still ends by returning lot, which is
                            // null.
                            Main.getLogger().error("Caught SQL exception", e);
                        }
                    }
                }
            }
        }
        catch (SQLException e)
        {
            Main.getLogger().error("Caught SQL exception", e);
            return null;
        }

        return lot;
    }
}
