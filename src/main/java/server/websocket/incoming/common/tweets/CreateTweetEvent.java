/*
 * Handles creating a tweet through the same guard chain as commenting, with an extra rank check on
 * the "acc_can_post" permission. Accepted text and the image value go to tweetManager.createTweet.
 * The client is then put on a five-unit ANTISPAM cooldown, told "Success", and every client
 * receives the refreshed tweet list.
 */
package server.websocket.incoming.common.tweets;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.modtool.WordFilter;

import server.Main;
import server.data.classes.cooldown.CooldownManager;
import server.data.classes.cooldown.CooldownType;
import server.utils.JsonFactory;
import server.websocket.WebSocketManager;
import server.websocket.client.WebSocketClient;
import server.websocket.incoming.IncomingWebMessage;
import server.websocket.outgoing.common.misc.DataComposer;

public class CreateTweetEvent extends IncomingWebMessage<CreateTweetEvent.JSONCreateTweetEvent> {
    public CreateTweetEvent() {
        super(JSONCreateTweetEvent.class);
    }

    @Override
    public void handle(WebSocketClient client, JSONCreateTweetEvent message) throws InterruptedException {

        if (client.getAccount() != null) {

            CooldownManager cm = Main.website.getCooldownManager();

            if (cm.isOnCooldown(client, CooldownType.ANTISPAM)) {
                client.sendMessage(new DataComposer("createTweetResponse", "cooldown"));
            } else {

                // Permission is looked up by the account's rank; the false argument is passed
                // through as given.
                if (Emulator.getGameEnvironment().getPermissionsManager().hasPermission(client.getAccount().rank, "acc_can_post", false)) {

                    // Newlines are removed first, so the length and filter checks see the same
                    // single-line text that is stored.
                    String tweetText = message.tweetText.replace("\n", "");

                    // Needs six or more characters after stripping.
                    if (tweetText.length() > 5) {

                        WordFilter word = Emulator.getGameEnvironment().getWordFilter();
                        String messageFilter = word.filter(tweetText, null);

                        // Any change made by the word filter rejects the tweet instead of posting
                        // the filtered text.
                        if (tweetText.equals(messageFilter)) {
                            Main.website.tweetManager.createTweet(client.getAccount(), tweetText, message.image);
                            // The cooldown is set only after a successful post, so rejected
                            // attempts can be retried at once. Later ANTISPAM checks, such as
                            // those in the comment, like and delete-comment handlers, can then
                            // answer "cooldown".
                            cm.setCooldown(client, CooldownType.ANTISPAM, 5);
                            client.sendMessage(new DataComposer("createTweetResponse", "Success"));
                            WebSocketManager.getInstance().getClientManager().sendWSForAll(new DataComposer("tweets", JsonFactory.getInstance().toJson(Main.website.tweetManager.getTweets())));
                        } else {
                            client.sendMessage(new DataComposer("createTweetResponse", "No intentes hacer publicidad!"));
                        }


                    } else {
                        client.sendMessage(new DataComposer("createTweetResponse", "Tweet no valido"));
                    }

                } else {
                    client.sendMessage(new DataComposer("createTweetResponse", "You do not have permission to create tweets"));
                }
            }
        }
    }

    static class JSONCreateTweetEvent {
        String tweetText;
        String image;
    }
}
