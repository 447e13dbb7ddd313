/*
 * Lets a logged-in client delete a single tweet. The tweet is looked up with both its id and the
 * account id, deleted from the database, and then removed from memory by deleteMyTweet. Success is
 * reported on "tweetResponse", and the refreshed list goes to all clients.
 */
package server.websocket.incoming.common.tweets;

import server.Main;
import server.data.classes.tweet.Tweet;
import server.data.queries.TweetDao;
import server.utils.JsonFactory;
import server.websocket.WebSocketManager;
import server.websocket.client.WebSocketClient;
import server.websocket.incoming.IncomingWebMessage;
import server.websocket.outgoing.common.misc.DataComposer;

public class DeleteTweetEvent extends IncomingWebMessage<DeleteTweetEvent.JSONDeleteTweetEvent> {
    public DeleteTweetEvent() {
        super(JSONDeleteTweetEvent.class);
    }

    @Override
    public void handle(WebSocketClient client, JSONDeleteTweetEvent message) throws InterruptedException {

        if (client.getAccount() != null) {

            // When this returns null, the request ends without a reply.
            Tweet tweet = Main.website.tweetManager.getTweet(message.tweetId, client.getAccount().getId());

            if (tweet != null) {
                // The database row goes first; if that delete returns false, memory is left
                // untouched and no reply is sent.
                if (TweetDao.deleteTweet(tweet.getId())) {
                    if (Main.website.tweetManager.deleteMyTweet(message.tweetId, client.getAccount().getId())) {
                        client.sendMessage(new DataComposer("tweetResponse", "Tweet borrado con exito"));
                        WebSocketManager.getInstance().getClientManager().sendWSForAll(new DataComposer("tweets", JsonFactory.getInstance().toJson(Main.website.tweetManager.getTweets())));
                    } else {
                        // Reached when the row is already gone from the database but deleteMyTweet
                        // returns false.
                        client.sendMessage(new DataComposer("tweetResponse", "Algo salio mal"));
                    }
                }

            }

        }
    }

    static class JSONDeleteTweetEvent {
        int tweetId;
    }
}
