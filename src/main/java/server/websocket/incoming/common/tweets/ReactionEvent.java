/*
 * Records a reaction from a logged-in client on a tweet. The reaction name is mapped to a
 * ReactionType constant and handed to Tweet.addReaction, whose boolean result picks the reply on
 * "reactionResponse". No cooldown check or broadcast happens here.
 */
package server.websocket.incoming.common.tweets;

import server.Main;
import server.data.classes.tweet.ReactionType;
import server.data.classes.tweet.Tweet;
import server.websocket.client.WebSocketClient;
import server.websocket.incoming.IncomingWebMessage;
import server.websocket.outgoing.common.misc.DataComposer;

public class ReactionEvent extends IncomingWebMessage<ReactionEvent.JSONReactionEvent> {
    public ReactionEvent() {
        super(JSONReactionEvent.class);
    }

    @Override
    public void handle(WebSocketClient client, JSONReactionEvent message) throws InterruptedException {

        if (client.getAccount() != null) {

            Tweet tweet = Main.website.tweetManager.getAllTweets().stream().filter(x -> x.getId() == message.tweetId).findFirst().orElse(null);
            // Upper-casing makes the name match case-insensitive. A name with no matching constant
            // makes Enum.valueOf throw IllegalArgumentException before the tweet check runs.
            ReactionType reaction = ReactionType.valueOf(message.reaction.toUpperCase());


            if (tweet != null) {

                // A false return yields the error reply; which cases return false is decided
                // inside addReaction.
                if (tweet.addReaction(client.getAccount(), reaction)) {
                    client.sendMessage(new DataComposer("reactionResponse", "Success"));

                } else {

                    client.sendMessage(new DataComposer("reactionResponse", "Error al reaccionar"));
                }

            } else {

                client.sendMessage(new DataComposer("reactionResponse", "Este tweet no existe"));


            }


        }
    }

    /**
     * Payload holding the numeric tweet id and the reaction name as text.
     */
    static class JSONReactionEvent {
        int tweetId;
        String reaction;
    }
}
