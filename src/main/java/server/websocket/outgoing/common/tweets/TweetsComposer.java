/*
 * Builds a "tweets" message whose "data" field holds the given tweet list serialized to JSON text
 * by JsonFactory.
 */
package server.websocket.outgoing.common.tweets;

import com.google.gson.JsonPrimitive;

import java.util.List;

import server.data.classes.tweet.Tweet;
import server.utils.JsonFactory;
import server.websocket.outgoing.OutgoingWebMessage;

public class TweetsComposer extends OutgoingWebMessage {

	public TweetsComposer(List<Tweet> tweets)
	{
		super("tweets");
		// Stored as a string primitive, so the client receives escaped JSON it must parse again.
		this.data.add("data", new JsonPrimitive(JsonFactory.getInstance().toJson(tweets)));
	}

}
