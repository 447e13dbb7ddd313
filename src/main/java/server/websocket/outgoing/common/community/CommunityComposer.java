/*
 * Builds a "topsStats" message of community leaderboards, read from the website's
 * CommunityManager. It holds one entry per StatsType plus fixed keys for rooms, photos, currency
 * tops and groups. Each value is sent as a JSON-encoded string.
 */
package server.websocket.outgoing.common.community;

import com.google.gson.JsonPrimitive;

import server.Main;
import server.data.classes.community.CommunityManager;
import server.data.classes.misc.StatsType;
import server.utils.JsonFactory;
import server.websocket.outgoing.OutgoingWebMessage;

public class CommunityComposer extends OutgoingWebMessage {

    public CommunityComposer() {
        super("topsStats");

        CommunityManager commManager = Main.website.communityManager;

        // The keys here come from each StatsType's getType value, so adding an enum constant adds
        // a key without any change to this code.
        for (StatsType stats : StatsType.values()) {
            this.data.add(
                    stats.getType(),
                    new JsonPrimitive(JsonFactory.getInstance().toJson(commManager.getTopsStats(stats)))
            );
        }

        // If fetching or serialising the top 10 popular rooms throws, the key is still sent, as an
        // empty string.
        try {
            this.data.add(
                    "roomsPopulars",
                    new JsonPrimitive(JsonFactory.getInstance().toJson(commManager.getPopularRooms(10)))
            );
        } catch (Exception e) {
            this.data.add("roomsPopulars", new JsonPrimitive(""));
        }

        // These lists are read straight from fields on the manager with no error handling, so an
        // exception here aborts the constructor.
        this.data.add("roomsScores",
                new JsonPrimitive(JsonFactory.getInstance().toJson(commManager.topsRoomScore)));
        this.data.add("photos", new JsonPrimitive(JsonFactory.getInstance().toJson(commManager.photos)));

        this.data.add("credits",
                new JsonPrimitive(JsonFactory.getInstance().toJson(commManager.topsCredits)));
        this.data.add("duckets",
                new JsonPrimitive(JsonFactory.getInstance().toJson(commManager.topsDuckets)));
        this.data.add("currency",
                new JsonPrimitive(JsonFactory.getInstance().toJson(commManager.topsCurrency)));
        this.data.add("diamonds",
                new JsonPrimitive(JsonFactory.getInstance().toJson(commManager.topsDiamonds)));
        this.data.add("points",
                new JsonPrimitive(JsonFactory.getInstance().toJson(commManager.topsGamePoints)));

        // On failure the "groups" key is left out entirely rather than filled with a placeholder.
        // Only the exception message is logged.
        try {
            this.data.add(
                    "groups",
                    new JsonPrimitive(JsonFactory.getInstance().toJson(commManager.getGuildMembersCount(10)))
            );
        } catch (Exception e) {
            Main.getLogger().error(e.getMessage());
        }
    }

}
