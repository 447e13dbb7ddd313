// Stand-in for the hotel emulator's subscription types (not part of the plug-in): every type is a
// plain Subscription.
package com.eu.habbo.habbohotel.users.subscriptions;

public class SubscriptionManager {
    public Class<? extends Subscription> getSubscriptionClass(String type) {
        return Subscription.class;
    }
}
