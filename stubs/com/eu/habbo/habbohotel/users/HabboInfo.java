// Stand-in for the hotel emulator's user info (not part of the plug-in): read from users and
// users_currency.
package com.eu.habbo.habbohotel.users;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.permissions.Rank;

import gnu.trove.map.hash.TIntIntHashMap;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Holds a users row plus that user's users_currency amounts, read by a second query whose
 * SQLException the constructor throws; addCredits writes credits back to users at once, motto,
 * mail and currency changes stay in memory, and stats are created on the first getHabboStats call.
 */
public class HabboInfo {
    private final int id;
    private final String username;
    private String motto;
    private final String look;
    private String mail;
    private int credits;
    private final Rank rank;
    private final TIntIntHashMap currencies = new TIntIntHashMap();
    private HabboStats stats;

    public HabboInfo(ResultSet set) throws SQLException {
        this.id = set.getInt("id");
        this.username = set.getString("username");
        this.motto = set.getString("motto");
        this.look = set.getString("look");
        this.mail = set.getString("mail");
        this.credits = set.getInt("credits");
        this.rank = Emulator.getGameEnvironment().getPermissionsManager().getRank(set.getInt("rank"));

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement("SELECT type, amount FROM users_currency WHERE user_id = ?")) {
            statement.setInt(1, this.id);
            try (ResultSet currencies = statement.executeQuery()) {
                while (currencies.next()) {
                    this.currencies.put(currencies.getInt("type"), currencies.getInt("amount"));
                }
            }
        }
    }

    public int getId() {
        return this.id;
    }

    public String getUsername() {
        return this.username;
    }

    public String getMotto() {
        return this.motto;
    }

    public void setMotto(String motto) {
        this.motto = motto;
    }

    public String getLook() {
        return this.look;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public int getCredits() {
        return this.credits;
    }

    public Rank getRank() {
        return this.rank;
    }

    public int getCurrencyAmount(int type) {
        return this.currencies.get(type);
    }

    public void addCurrencyAmount(int type, int amount) {
        this.currencies.adjustOrPutValue(type, amount, amount);
    }

    /** Changes the credits and stores them in users.credits. */
    public void addCredits(int credits) {
        this.credits += credits;

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement("UPDATE users SET credits = ? WHERE id = ?")) {
            statement.setInt(1, this.credits);
            statement.setInt(2, this.id);
            statement.execute();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public HabboStats getHabboStats() {
        if (this.stats == null) {
            this.stats = new HabboStats(this.id);
        }
        return this.stats;
    }
}
