/*
 * Bulk-deletes every tweet of a named user when the request carries the key configured as
 * "one.admin.key"; no logged-in account is required. Each tweet of that user is deleted in the
 * database through TweetDao, and only on success is it removed from the manager's in-memory list.
 * The number removed is reported back on "DeleteTweet".
 */
package server.websocket.incoming.common.tweets;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.HabboInfo;
import com.eu.habbo.habbohotel.users.HabboManager;

import java.util.ArrayList;

import server.Main;
import server.data.classes.tweet.Tweet;
import server.data.queries.TweetDao;
import server.websocket.client.WebSocketClient;
import server.websocket.incoming.IncomingWebMessage;
import server.websocket.outgoing.common.misc.DataComposer;

public class DeleteTweetByUserEvent extends IncomingWebMessage<DeleteTweetByUserEvent.JSONDeleteTweetByUserEvent> {
    public DeleteTweetByUserEvent() {
        super(JSONDeleteTweetByUserEvent.class);
    }

    @Override
    public void handle(WebSocketClient client, JSONDeleteTweetByUserEvent message) throws InterruptedException {

        String key = Emulator.getConfig().getValue("one.admin.key", "");
        // An empty configured key makes every request be ignored, and a mismatched key gets no
        // reply.
        if (!key.isEmpty() && key.equals(message.data)) {
            HabboInfo habbo = HabboManager.getOfflineHabboInfo(message.username);

            if (habbo != null) {

                int i = 0;

                // Iterates over a copy so that removing from the live list inside the loop does
                // not raise ConcurrentModificationException.
                for (Tweet tweet : new ArrayList<>(Main.website.getTweetManager().getAllTweets())) {
                    if (tweet.getUserId() == habbo.getId()) {
                        // The in-memory removal and the count both follow the database result, so
                        // a tweet whose delete fails stays listed and is not counted.
                        if (TweetDao.deleteTweet(tweet.getId())) {
                            Main.website.getTweetManager().getAllTweets().remove(tweet);
                            i++;
                        }
                    }
                }

                // Zero also covers a user whose tweets all failed to delete.
                if (i == 0) {
                    client.sendMessage(new DataComposer("DeleteTweet", "Este usuario no tiene Tweets"));
                } else {
                    client.sendMessage(new DataComposer("DeleteTweet", "Se eliminaron (" + i + ") Tweets del usuario: " + habbo.getUsername()));
                }

            } else {
                client.sendMessage(new DataComposer("DeleteTweet", "Este usuario no existe"));
            }
        }
    }

    static class JSONDeleteTweetByUserEvent {
        String username;
        String data;
    }
}
