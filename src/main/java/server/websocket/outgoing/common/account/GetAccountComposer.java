/*
 * Builds a "getAccount" message describing a user. Each field prefers the live game-server record
 * and falls back to the stored account when no record is returned. Currency balances are fetched
 * by numeric type id. The VIP end timestamp and active status come from the user's subscriptions.
 */
package server.websocket.outgoing.common.account;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.HabboInfo;
import com.eu.habbo.habbohotel.users.HabboStats;
import com.eu.habbo.habbohotel.users.subscriptions.Subscription;
import com.google.gson.JsonPrimitive;

import server.data.classes.account.Account;
import server.websocket.outgoing.OutgoingWebMessage;

public class GetAccountComposer extends OutgoingWebMessage {

    public GetAccountComposer(Account user) {
        super("getAccount");

        // A null result sends every field below to the matching getter on the passed-in account.
        // No field mixes the two sources, except editPrice, which only the account supplies.
        HabboInfo habbo = Emulator.getGameEnvironment().getHabboManager().getHabboInfo(user.getId());

        this.data.add("id", new JsonPrimitive(habbo != null ? habbo.getId() : user.getId()));
        this.data.add("username", new JsonPrimitive(habbo != null ? habbo.getUsername() : user.getUsername()));
        this.data.add("motto", new JsonPrimitive(habbo != null ? habbo.getMotto() : user.getMotto()));
        this.data.add("look", new JsonPrimitive(habbo != null ? habbo.getLook() : user.getLook()));
        this.data.add("credits", new JsonPrimitive(habbo != null ? habbo.getCredits() : user.getCredits()));
        // Both sources are asked for the same numeric currency type id, so the JSON key always
        // pairs with one id whichever source answers.
        this.data.add("duckets",
                new JsonPrimitive(habbo != null ? habbo.getCurrencyAmount(0) : user.getCurrencyAmount(0)));
        this.data.add("diamonds",
                new JsonPrimitive(habbo != null ? habbo.getCurrencyAmount(5) : user.getCurrencyAmount(5)));
        this.data.add("currency",
                new JsonPrimitive(habbo != null ? habbo.getCurrencyAmount(104) : user.getCurrencyAmount(104)));
        this.data.add("chip1",
                new JsonPrimitive(habbo != null ? habbo.getCurrencyAmount(102) : user.getCurrencyAmount(102)));
        this.data.add("chip2",
                new JsonPrimitive(habbo != null ? habbo.getCurrencyAmount(101) : user.getCurrencyAmount(101)));
        this.data.add("chip3",
                new JsonPrimitive(habbo != null ? habbo.getCurrencyAmount(103) : user.getCurrencyAmount(103)));
        // Rank id and name are wrapped with String.valueOf, so rankId reaches the client as a JSON
        // string even though it is numeric.
        this.data.add("rankId", new JsonPrimitive(String.valueOf(habbo != null ? habbo.getRank().getId() : user.getRank().getId())));
        this.data.add("rankName", new JsonPrimitive(String.valueOf(habbo != null ? habbo.getRank().getName() : user.getRank().getName())));
        this.data.add("editPrice", new JsonPrimitive(user.getEditCatalogPrice()));

        // With no game-server record there are no stats, so vipDuration stays 0 and vipStatus
        // stays false.
        HabboStats stats = habbo != null ? habbo.getHabboStats() : null;
        int vipDuration = 0;
        boolean vipStatus = false;

        if (stats != null) {
            for (Subscription sub : stats.subscriptions) {
                // Entries without a type are skipped, because calling equalsIgnoreCase on a null
                // type would throw.
                if (sub.getSubscriptionType() == null) continue;

                // If several HABBO_VIP entries exist, the last one in iteration order sets the end
                // timestamp and the status.
                if (sub.getSubscriptionType().equalsIgnoreCase("HABBO_VIP")) {
                    vipDuration = sub.getTimestampEnd();
                    vipStatus = sub.isActive();
                }
            }
        }

        // If no HABBO_VIP subscription is found, these keep their defaults of 0 and false.
        this.data.add("vipDuration", new JsonPrimitive(vipDuration));
        this.data.add("vipStatus", new JsonPrimitive(vipStatus));
    }

}
