// Stand-in for the hotel emulator's plug-in API (not part of the plug-in).
package com.eu.habbo.plugin.events.users.subscriptions;

import com.eu.habbo.habbohotel.users.subscriptions.Subscription;
import com.eu.habbo.plugin.Event;

public class UserSubscriptionExtendedEvent extends Event {
    public final int userId;
    public final Subscription subscription;
    public final int duration;

    public UserSubscriptionExtendedEvent(int userId, Subscription subscription, int duration) {
        this.userId = userId;
        this.subscription = subscription;
        this.duration = duration;
    }
}
