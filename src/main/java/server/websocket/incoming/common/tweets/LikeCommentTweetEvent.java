/*
 * Toggles the requesting account's like on one comment of a tweet, for logged-in clients outside
 * the ANTISPAM cooldown. The tweet is found by id among all tweets, and then the comment by id
 * among that tweet's comments. A like is removed if likeExists reports one and added otherwise.
 * Replies go on "likeTweetCommentEvent", and each toggle also broadcasts the refreshed tweet list
 * to every client.
 */
package server.websocket.incoming.common.tweets;

import server.Main;
import server.data.classes.cooldown.CooldownManager;
import server.data.classes.cooldown.CooldownType;
import server.data.classes.tweet.Tweet;
import server.data.classes.tweet.TweetComment;
import server.utils.JsonFactory;
import server.websocket.WebSocketManager;
import server.websocket.client.WebSocketClient;
import server.websocket.incoming.IncomingWebMessage;
import server.websocket.outgoing.common.misc.DataComposer;

public class LikeCommentTweetEvent extends IncomingWebMessage<LikeCommentTweetEvent.JSONLikeCommentTweetEvent> {
    public LikeCommentTweetEvent() {
        super(JSONLikeCommentTweetEvent.class);
    }

    @Override
    public void handle(WebSocketClient client, JSONLikeCommentTweetEvent message) throws InterruptedException {

        if (client.getAccount() != null) {

            CooldownManager cm = Main.website.getCooldownManager();

            // No cooldown is set in this handler, so likes are blocked only by ANTISPAM cooldowns
            // started elsewhere.
            if (cm.isOnCooldown(client, CooldownType.ANTISPAM)) {
                client.sendMessage(new DataComposer("likeTweetCommentEvent", "cooldown"));
            } else {
                Tweet tweet = Main.website.tweetManager.getAllTweets().stream().filter(x -> x.getId() == message.tweetId).findFirst().orElse(null);
                if (tweet != null) {
                    // The comment must belong to the found tweet; a comment id from another tweet
                    // gives "Comment not found".
                    TweetComment comment = tweet.getComments().stream().filter(x -> x.getId() == message.commentId).findFirst().orElse(null);
                    if (comment != null) {
                        // Sending the same request twice flips the state twice: the first adds the
                        // like and the second removes it, leaving the count where it started.
                        if (comment.likeExists(client.getAccount())) {
                            comment.removeLike(client.getAccount());
                        } else {
                            comment.addLike(client.getAccount());
                        }
                        // "ok" does not say whether the like was added or removed; the broadcast
                        // that follows carries the resulting state.
                        client.sendMessage(new DataComposer("likeTweetCommentEvent", "ok"));
                        WebSocketManager.getInstance().getClientManager().sendWSForAll(new DataComposer("tweets", JsonFactory.getInstance().toJson(Main.website.tweetManager.getTweets())));
                    } else {
                        client.sendMessage(new DataComposer("likeTweetCommentEvent", "Comment not found"));
                    }
                } else {
                    client.sendMessage(new DataComposer("likeTweetCommentEvent", "Tweet not found"));
                }
            }
        }
    }

    static class JSONLikeCommentTweetEvent {
        int tweetId;
        int commentId;
    }
}
