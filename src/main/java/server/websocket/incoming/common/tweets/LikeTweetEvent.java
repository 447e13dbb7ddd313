/*
 * Toggles the requesting account's like on a tweet, with the same login and ANTISPAM guards as the
 * other tweet handlers. The tweet is located by id among all tweets, and likeExists decides
 * between removeLike and addLike. The result is confirmed on "likeTweetResponse" before the full
 * tweet list is broadcast to every client.
 */
package server.websocket.incoming.common.tweets;

import server.Main;
import server.data.classes.cooldown.CooldownManager;
import server.data.classes.cooldown.CooldownType;
import server.data.classes.tweet.Tweet;
import server.utils.JsonFactory;
import server.websocket.WebSocketManager;
import server.websocket.client.WebSocketClient;
import server.websocket.incoming.IncomingWebMessage;
import server.websocket.outgoing.common.misc.DataComposer;

public class LikeTweetEvent extends IncomingWebMessage<LikeTweetEvent.JSONLikeTweetEvent> {
    public LikeTweetEvent() {
        super(JSONLikeTweetEvent.class);
    }

    @Override
    public void handle(WebSocketClient client, JSONLikeTweetEvent message) throws InterruptedException {

        if (client.getAccount() != null) {

            CooldownManager cm = Main.website.getCooldownManager();

            if (cm.isOnCooldown(client, CooldownType.ANTISPAM)) {
                client.sendMessage(new DataComposer("likeTweetResponse", "cooldown"));
            } else {
                // The first tweet with a matching id wins; null when none matches.
                Tweet tweet = Main.website.tweetManager.getAllTweets().stream().filter(x -> x.getId() == message.tweetId).findFirst().orElse(null);
                if (tweet != null) {
                    // Repeating the request alternates between like and unlike.
                    if (tweet.likeExists(client.getAccount())) {
                        tweet.removeLike(client.getAccount());
                    } else {
                        tweet.addLike(client.getAccount());
                    }
                    client.sendMessage(new DataComposer("likeTweetResponse", "ok"));
                    // Clients receive the whole serialized list from getTweets, not only the
                    // changed tweet.
                    WebSocketManager.getInstance().getClientManager().sendWSForAll(new DataComposer("tweets", JsonFactory.getInstance().toJson(Main.website.tweetManager.getTweets())));
                } else {
                    client.sendMessage(new DataComposer("likeTweetResponse", "Tweet not found"));
                }
            }
        }
    }

    static class JSONLikeTweetEvent {
        int tweetId;
    }
}
