/*
 * Removes a comment from a tweet for a logged-in client who is outside the ANTISPAM cooldown,
 * replying on "deleteCommentTweetEvent". The tweet is found by id, and the requester must own
 * either the tweet or the named comment before Tweet.removeComment is called with the comment id.
 */
package server.websocket.incoming.common.tweets;

import server.Main;
import server.data.classes.cooldown.CooldownManager;
import server.data.classes.cooldown.CooldownType;
import server.data.classes.tweet.Tweet;
import server.websocket.client.WebSocketClient;
import server.websocket.incoming.IncomingWebMessage;
import server.websocket.outgoing.common.misc.DataComposer;

public class DeleteCommentTweetEvent extends IncomingWebMessage<DeleteCommentTweetEvent.JSONDeleteCommentTweetEvent> {
    public DeleteCommentTweetEvent() {
        super(JSONDeleteCommentTweetEvent.class);
    }

    @Override
    public void handle(WebSocketClient client, JSONDeleteCommentTweetEvent message) throws InterruptedException {

        if (client.getAccount() != null) {

            CooldownManager cm = Main.website.getCooldownManager();

            if (cm.isOnCooldown(client, CooldownType.ANTISPAM)) {
                client.sendMessage(new DataComposer("deleteCommentTweetEvent", "cooldown"));
            } else {
                Tweet tweet = Main.website.tweetManager.getAllTweets().stream().filter(x -> x.getId() == message.tweetId).findFirst().orElse(null);
                if (tweet != null) {
                    int userId = client.getAccount().getId();
                    // The tweet owner may delete any comment id on the tweet; otherwise the
                    // comment must exist on this tweet and belong to the requester. For example,
                    // on a tweet owned by user 7 with comment 3 written by user 9, users 7 and 9
                    // succeed and user 8 is refused.
                    if (tweet.getUserId() == userId || tweet.getComments().stream().anyMatch(x -> x.getId() == message.commentId && x.getUserId() == userId)) {
                        // When the tweet owner passes the first test, the comment id reaches
                        // removeComment without being matched against the existing comments.
                        tweet.removeComment(message.commentId);
                        client.sendMessage(new DataComposer("deleteCommentTweetEvent", "ok"));
                    } else {
                        client.sendMessage(new DataComposer("deleteCommentTweetEvent", "You do not have permission to delete this comment"));
                    }
                } else {
                    client.sendMessage(new DataComposer("deleteCommentTweetEvent", "Tweet not found"));
                }
            }
        }
    }

    static class JSONDeleteCommentTweetEvent {
        int tweetId;
        int commentId;
    }
}
