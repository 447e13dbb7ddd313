// Stand-in for the hotel emulator's plug-in API (not part of the plug-in).
package com.eu.habbo.plugin.events.users.subscriptions;

import com.eu.habbo.plugin.Event;

public class UserSubscriptionCreatedEvent extends Event {
    public final int userId;
    public final String subscriptionType;
    public final int duration;

    public UserSubscriptionCreatedEvent(int userId, String subscriptionType, int duration) {
        this.userId = userId;
        this.subscriptionType = subscriptionType;
        this.duration = duration;
    }
}
