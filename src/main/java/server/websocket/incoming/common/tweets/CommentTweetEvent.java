/*
 * Handles a request to add a comment to a tweet. A logged-in client who is off the ANTISPAM
 * cooldown names a tweet by id and sends text, which is flattened to one line, length-checked and
 * word-filtered before Tweet.addComment stores it. Each outcome is answered on the
 * "commentTweetResponse" channel, and a successful comment also pushes the refreshed tweet list to
 * every connected client under "tweets".
 */
package server.websocket.incoming.common.tweets;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.modtool.WordFilter;

import server.Main;
import server.data.classes.cooldown.CooldownManager;
import server.data.classes.cooldown.CooldownType;
import server.data.classes.tweet.Tweet;
import server.utils.JsonFactory;
import server.websocket.WebSocketManager;
import server.websocket.client.WebSocketClient;
import server.websocket.incoming.IncomingWebMessage;
import server.websocket.outgoing.common.misc.DataComposer;

public class CommentTweetEvent extends IncomingWebMessage<CommentTweetEvent.JSONCommentTweetEvent> {
    public CommentTweetEvent() {
        super(JSONCommentTweetEvent.class);
    }

    @Override
    public void handle(WebSocketClient client, JSONCommentTweetEvent message) throws InterruptedException {

        // Requests from a client without an account are dropped with no reply.
        if (client.getAccount() != null) {

            CooldownManager cm = Main.website.getCooldownManager();

            if (cm.isOnCooldown(client, CooldownType.ANTISPAM)) {
                client.sendMessage(new DataComposer("commentTweetResponse", "cooldown"));
            } else {
                // Linear scan of all tweets for the first matching id; null when none matches.
                Tweet tweet = Main.website.tweetManager.getAllTweets().stream().filter(x -> x.getId() == message.tweetId).findFirst().orElse(null);
                if (tweet != null) {
                    // Newlines are stripped before the length test, so "ab\ncd\nef" counts as six
                    // characters and passes.
                    String comment = message.comment.replace("\n", "");
                    // Strictly more than five, so at least six characters are needed after
                    // stripping.
                    if (comment.length() > 5) {
                        WordFilter word = Emulator.getGameEnvironment().getWordFilter();
                        String messageFilter = word.filter(comment, null);

                        // The comment is kept only when the filter returns it unchanged; any
                        // substitution rejects the whole text rather than storing a filtered
                        // version.
                        if (comment.equals(messageFilter)) {
                            tweet.addComment(client.getAccount(), comment);
                            client.sendMessage(new DataComposer("commentTweetResponse", "ok"));
                            WebSocketManager.getInstance().getClientManager().sendWSForAll(new DataComposer("tweets", JsonFactory.getInstance().toJson(Main.website.tweetManager.getTweets())));
                        } else {
                            client.sendMessage(new DataComposer("commentTweetResponse", "No intentes hacer publicidad!"));
                        }

                    } else {
                        client.sendMessage(new DataComposer("commentTweetResponse", "Tweet no valido"));
                    }
                } else {
                    client.sendMessage(new DataComposer("commentTweetResponse", "Tweet not found"));
                }
            }
        }
    }

    /**
     * Request payload; its class is passed to the superclass constructor above.
     */
    static class JSONCommentTweetEvent {
        int tweetId;
        String comment;
    }
}
