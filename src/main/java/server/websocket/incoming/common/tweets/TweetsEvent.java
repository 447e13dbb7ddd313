/*
 * Replies with the tweet manager's tweets in a TweetsComposer. The Object-typed request body is
 * never read.
 */
package server.websocket.incoming.common.tweets;

import server.Main;
import server.websocket.client.WebSocketClient;
import server.websocket.incoming.IncomingWebMessage;
import server.websocket.outgoing.common.tweets.TweetsComposer;

public class TweetsEvent extends IncomingWebMessage<Object> {
    public TweetsEvent() {
        super(Object.class);
    }

    @Override
    public void handle(WebSocketClient client, Object message) throws InterruptedException {
        client.sendMessage(new TweetsComposer(Main.website.tweetManager.getTweets()));
    }
}
