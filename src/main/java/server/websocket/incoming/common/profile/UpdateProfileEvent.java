/*
 * Sets the style of the logged-in account's profile from the client's message. The profile is
 * found the same way as in a profile lookup: the manager first, with a database read as fallback.
 */
package server.websocket.incoming.common.profile;

import server.Main;
import server.data.classes.profile.Profile;
import server.data.queries.ProfileDao;
import server.websocket.client.WebSocketClient;
import server.websocket.incoming.IncomingWebMessage;

public class UpdateProfileEvent extends IncomingWebMessage<UpdateProfileEvent.JSONUpdateProfileEvent> {

    public UpdateProfileEvent() {
        super(UpdateProfileEvent.JSONUpdateProfileEvent.class);
    }

    @Override
    public void handle(WebSocketClient client, JSONUpdateProfileEvent message) throws InterruptedException
    {
        // Requests from clients without an account are ignored.
        if(client.getAccount() != null) {
            Profile profile = (Main.website.profileManager.getProfile(client.getAccount().getUsername()) == null) ? ProfileDao.getOfflineHabboInfo(client.getAccount().getUsername()) : Main.website.profileManager.getProfile(client.getAccount().getUsername());

            if(profile != null) {
                // No reply is sent either way, and a missing profile is skipped without notice.
                profile.setStyle(message.style);
            }
        }
    }

    static class JSONUpdateProfileEvent {
        String style;
    }
}
