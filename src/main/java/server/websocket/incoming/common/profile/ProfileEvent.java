/*
 * Looks up a profile by username and sends it to the client. It prefers the in-memory profile
 * manager and falls back to a database read for users the manager does not hold. An unknown user
 * gets a not-found message instead.
 */
package server.websocket.incoming.common.profile;

import server.Main;
import server.data.classes.profile.Profile;
import server.data.queries.ProfileDao;
import server.websocket.client.WebSocketClient;
import server.websocket.incoming.IncomingWebMessage;
import server.websocket.outgoing.common.misc.DataComposer;
import server.websocket.outgoing.common.profile.ProfileComposer;

public class ProfileEvent extends IncomingWebMessage<ProfileEvent.JSONProfileEvent> {

    public ProfileEvent() {
        super(JSONProfileEvent.class);
    }

    @Override
    public void handle(WebSocketClient client, JSONProfileEvent message) throws InterruptedException
    {
        // Usernames of two characters or fewer get no reply. For example, "ab" is dropped and
        // "abc" is looked up.
        if(message.username.length() > 2) {
            String username = message.username;
            // When the manager has the profile, it is queried twice: once for the null test and
            // once for the value.
            Profile profile = (Main.website.profileManager.getProfile(username) == null) ? ProfileDao.getOfflineHabboInfo(username) : Main.website.profileManager.getProfile(username);

            if(profile != null) {
                client.sendMessage(new ProfileComposer(profile));
            } else {
                client.sendMessage(new DataComposer("profileResponse", "Este usuario no existe"));
            }
        }
    }

    static class JSONProfileEvent {
        String username;
    }
}
