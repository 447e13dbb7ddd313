/*
 * Updates a logged-in client's email, motto and privacy flags. If the player is also connected to
 * the game, the live Habbo info and stats are changed too, so the running session sees the new
 * values. The stored account is then saved through AccountDao. Nothing is sent when the client has
 * no account; every other outcome replies under "SettingResponse".
 */
package server.websocket.incoming.common.account;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.Habbo;

import server.Main;
import server.data.classes.account.Account;
import server.data.queries.AccountDao;
import server.websocket.client.WebSocketClient;
import server.websocket.incoming.IncomingWebMessage;
import server.websocket.outgoing.common.misc.DataComposer;

public class ChangeSettingsEvent extends IncomingWebMessage<ChangeSettingsEvent.JSONChangeSettingsEvent> {
    public ChangeSettingsEvent() {
        super(JSONChangeSettingsEvent.class);
    }

    @Override
    public void handle(WebSocketClient client, JSONChangeSettingsEvent message) throws InterruptedException {
        if(client.getAccount() != null) {
            Account account = client.getAccount();
            try {
                // The email is accepted when it is the account's current one, compared ignoring
                // case, or when no account already stores it. This lets a user save without
                // changing the email, while stopping them from taking someone else's.
                if(account.getEmail().equalsIgnoreCase(message.email) || !AccountDao.getEmailExists(message.email)) {
                    // getHabbo returns null when the player is not in the game, and then only the
                    // stored account is updated.
                    Habbo habboOnline = Emulator.getGameEnvironment().getHabboManager().getHabbo(account.getId());

                    if (habboOnline != null) {
                        habboOnline.getHabboInfo().setMail(message.email);
                        habboOnline.getHabboInfo().setMotto(message.motto);
                        // Each flag string is true only when it is exactly "1". A missing (null)
                        // flag throws here and ends in the catch below, which replies "Algo salio
                        // mal".
                        habboOnline.getHabboStats().blockFollowing = message.follow.equals("1");
                        habboOnline.getHabboStats().blockFriendRequests = message.friends.equals("1");
                        habboOnline.getHabboStats().blockRoomInvites = message.rooms.equals("1");
                        habboOnline.getHabboStats().setAllowTrade(message.trades.equals("1"));
                        habboOnline.getHabboStats().blockStaffAlerts = message.alerts.equals("1");
                    }
                    account.motto = message.motto;
                    account.email = message.email;
                    account.getSettings().setBlockFollowing(message.follow.equals("1"));
                    account.getSettings().setBlockFriendRequests(message.friends.equals("1"));
                    account.getSettings().setBlockRoomInvites(message.rooms.equals("1"));
                    account.getSettings().setAllowTrade(message.trades.equals("1"));
                    account.getSettings().setBlockAlerts(message.alerts.equals("1"));
                    // Settings and email/motto are written by two separate DAO calls, so a failure
                    // in the second still leaves the first saved.
                    AccountDao.updateAccountSettings(account);
                    AccountDao.updateEmailandMotto(account);
                    client.sendMessage(new DataComposer("SettingResponse", "Cuenta actualizada con exito"));
                } else {
                    client.sendMessage(new DataComposer("SettingResponse", "Este correo ya existe"));
                }
            } catch (Exception e) {
                Main.getLogger().error(e.getMessage());
                client.sendMessage(new DataComposer("SettingResponse", "Algo salio mal"));
            }
        }
    }
    /**
     * Payload for handle. The five flag fields carry "1" for on and any other value for off.
     */
    static class JSONChangeSettingsEvent {
        public String email;
        public String motto;
        public String follow;
        public String friends;
        public String rooms;
        public String trades;
        public String alerts;
    }
}
