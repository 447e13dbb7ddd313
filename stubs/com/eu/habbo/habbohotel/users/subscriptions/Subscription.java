// Stand-in for the hotel emulator's user subscription (not part of the plug-in): a
// users_subscriptions row.
package com.eu.habbo.habbohotel.users.subscriptions;

import com.eu.habbo.Emulator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class Subscription {
    private final int id;
    private final int userId;
    private final String subscriptionType;
    private final int timestampStart;
    private int duration;
    private final boolean active;

    public Subscription(Integer id, Integer userId, String subscriptionType, Integer timestampStart, Integer duration, Boolean active) {
        this.id = id;
        this.userId = userId;
        this.subscriptionType = subscriptionType;
        this.timestampStart = timestampStart;
        this.duration = duration;
        this.active = active;
    }

    public String getSubscriptionType() {
        return this.subscriptionType;
    }

    public int getTimestampEnd() {
        return this.timestampStart + this.duration;
    }

    public boolean isActive() {
        return this.active;
    }

    /** Lengthens the subscription and stores the new duration. */
    public void addDuration(int amount) {
        this.duration += amount;

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement("UPDATE users_subscriptions SET duration = ? WHERE id = ?")) {
            statement.setInt(1, this.duration);
            statement.setInt(2, this.id);
            statement.execute();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /** Hook of the subscription type, run once it is created. */
    public void onCreated() {
    }

    /** Hook of the subscription type, run once it is extended. */
    public void onExtended(int duration) {
    }
}
