// Stand-in for the hotel emulator's user stats (not part of the plug-in): the settings flags and the
// subscriptions from users_subscriptions.
package com.eu.habbo.habbohotel.users;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.subscriptions.Subscription;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class HabboStats {
    private final int userId;
    public boolean blockFollowing;
    public boolean blockFriendRequests;
    public boolean blockRoomInvites;
    public boolean blockStaffAlerts;
    private boolean allowTrade;
    public final List<Subscription> subscriptions = new ArrayList<>();

    public HabboStats(int userId) {
        this.userId = userId;

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement("SELECT * FROM users_subscriptions WHERE user_id = ? AND active = 1")) {
            statement.setInt(1, userId);
            try (ResultSet set = statement.executeQuery()) {
                while (set.next()) {
                    this.subscriptions.add(new Subscription(set.getInt("id"), userId, set.getString("subscription_type"), set.getInt("timestamp_start"), set.getInt("duration"), true));
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void setAllowTrade(boolean allowTrade) {
        this.allowTrade = allowTrade;
    }

    /** The active subscription of that type, or null. */
    public Subscription getSubscription(String type) {
        for (Subscription subscription : this.subscriptions) {
            if (subscription.getSubscriptionType().equalsIgnoreCase(type) && subscription.isActive()) {
                return subscription;
            }
        }
        return null;
    }

    /**
     * Here the subscription only joins the list, with id 0, no users_subscriptions row and no
     * created event or onCreated call, which the emulator's createSubscription does.
     */
    public void createSubscription(String type, int duration) {
        this.subscriptions.add(new Subscription(0, this.userId, type, Emulator.getIntUnixTimestamp(), duration, true));
    }
}
