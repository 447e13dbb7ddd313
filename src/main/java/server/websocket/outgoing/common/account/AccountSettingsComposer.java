/*
 * Builds a "settingsInfo" message from an account: its email and motto, plus five privacy and
 * trade flags, each sent as 1 or 0.
 */
package server.websocket.outgoing.common.account;

import com.google.gson.JsonPrimitive;

import server.data.classes.account.Account;
import server.data.classes.account.AccountSetting;
import server.websocket.outgoing.OutgoingWebMessage;

public class AccountSettingsComposer extends OutgoingWebMessage {

    public AccountSettingsComposer(Account user) {
        super("settingsInfo");

        data.add("email", new JsonPrimitive(user.getEmail()));
        data.add("motto", new JsonPrimitive(user.getMotto()));

        AccountSetting settings = user.getSettings();
        // Booleans become the integers 1 and 0, not JSON true or false. For example, a blocked
        // follow setting is sent as follow: 1.
        data.add("follow", new JsonPrimitive(settings.isBlockFollowing() ? 1 : 0));
        data.add("friends", new JsonPrimitive(settings.isBlockFriendRequests() ? 1 : 0));
        data.add("rooms", new JsonPrimitive(settings.isBlockRoomInvites() ? 1 : 0));
        data.add("alerts", new JsonPrimitive(settings.isBlockAlerts() ? 1 : 0));
        // Unlike the four block flags above, this one reports an allow setting, so 1 here means
        // trading is permitted.
        data.add("trades", new JsonPrimitive(settings.isAllowTrade() ? 1 : 0));
    }

}
