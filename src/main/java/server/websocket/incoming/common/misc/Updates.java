/*
 * Lets an admin request reload one website cache, chosen by a type string: community data, room
 * and currency rankings, photos, staff, tweets, articles, or a reset of the banned IP list. Each
 * branch calls a manager reached through Main.website. Nothing is sent back to the client.
 */
package server.websocket.incoming.common.misc;

import java.util.ArrayList;

import server.Main;
import server.websocket.client.WebSocketClient;
import server.websocket.incoming.IncomingWebMessage;

public class Updates extends IncomingWebMessage<Updates.JSONUpdates>{
    public Updates() {
        super(JSONUpdates.class);
    }

    @Override
    public void handle(WebSocketClient client, JSONUpdates message) throws InterruptedException {

        // A wrong password is ignored silently, the same way as an unknown type.
        if(message.password.equals("ADMIN_PASSWORD_PLACEHOLDER")){
            // The type is upper-cased first, so "photos", "Photos" and "PHOTOS" all reach the same
            // case.
            switch (message.type.toUpperCase()){
                case "COMMUNITY":
                    Main.website.getCommunityManager().loadCommunity();
                    break;
                case "ROOMTOPS":
                    Main.website.getCommunityManager().loadTopsRooms();
                    break;
                case "PHOTOS":
                    Main.website.getCommunityManager().loadPhotos();
                    break;
                case "CURRENCYTOPS":
                    Main.website.getCommunityManager().loadTopsCurrency();
                    break;
                case "STAFF":
                    Main.website.getCommunityManager().loadStaffs();
                    break;
                case "TWEETS":
                    Main.website.getTweetManager().load();
                    break;
                case "ARTICLE":
                    Main.website.getArticleManager().reload();
                    break;
                case "IP":
                    // This assigns a new empty list instead of clearing the old one. Code still
                    // holding the old list reference keeps its old entries.
                    Main.bannedIps = new ArrayList<>();
                    break;
                // Unrecognised types land here and do nothing.
                default:
                    break;
            }
        }
    }

    static class JSONUpdates {
        String password;
        String type;
    }
}
