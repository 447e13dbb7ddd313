/*
 * Builds a "usersTops" message from five leaderboard lists, covering credits, duckets, other
 * currency, diamonds and last users, each encoded as a JSON string.
 */
package server.websocket.outgoing.common.community;

import com.google.gson.JsonPrimitive;

import java.util.List;

import server.data.classes.community.data.TopsCurrency;
import server.utils.JsonFactory;
import server.websocket.outgoing.OutgoingWebMessage;

public class TopsCurrencyComposer extends OutgoingWebMessage {

    /**
     * All five parameters share one type, so callers must pass them in this exact order. A swapped
     * argument would file a list under the wrong key with no compile error.
     */
    public TopsCurrencyComposer(List<TopsCurrency> topsCurrencyCredits,
                                List<TopsCurrency> topsCurrencyDuckets,
                                List<TopsCurrency> topsCurrency,
                                List<TopsCurrency> topsCurrencyDiamonds,
                                List<TopsCurrency> lastUsers) {
        super("usersTops");

        // Each list is serialised by JsonFactory and wrapped as a string primitive, not nested as
        // a JSON array.
        this.data.add("credits", new JsonPrimitive(JsonFactory.getInstance().toJson(topsCurrencyCredits)));
        this.data.add("duckets", new JsonPrimitive(JsonFactory.getInstance().toJson(topsCurrencyDuckets)));
        this.data.add("currency", new JsonPrimitive(JsonFactory.getInstance().toJson(topsCurrency)));
        this.data.add("diamonds", new JsonPrimitive(JsonFactory.getInstance().toJson(topsCurrencyDiamonds)));
        this.data.add("lastUsers", new JsonPrimitive(JsonFactory.getInstance().toJson(lastUsers)));
    }

}
