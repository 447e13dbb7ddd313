/*
 * Tests the tweet handlers by seeding rows straight into the website_tweets tables, sending client
 * messages and checking both the replies and the rows. Tests that seed rows directly call reload
 * before acting on them; reload sends the admin upd4te message for TWEETS and returns the tweets
 * list that follows. The tweet and comment helpers return generated ids for later requests, count
 * builds table names from a suffix, and find, likes and firstComment navigate the JSON tweet list.
 * Several tests reuse one client for several requests and rely on each reply arriving in order
 * under its own header.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class TweetTest extends SocketTest {

    /**
     * Every seeded tweet has date 1 and image 'i', so any difference in ordering cannot come from
     * the date column; the generated id is returned.
     */
    static int tweet(int user, String text) throws Exception {
        return exec("INSERT INTO website_tweets (user_id, tweet_text, tweet_image, date) VALUES (?, ?, 'i', 1)", user, text);
    }

    static int comment(int user, int tweet, String text) throws Exception {
        return exec("INSERT INTO website_tweets_comments (user_id, tweet_id, comment, date) VALUES (?, ?, ?, 1)", user, tweet, text);
    }

    /**
     * rest is appended directly to the table name: for example, "_likes WHERE user_id = ?" counts
     * rows in website_tweets_likes, and a leading space filters website_tweets itself.
     */
    static String count(String rest, Object... params) throws Exception {
        return query("SELECT COUNT(*) FROM website_tweets" + rest, params);
    }

    static String tweets(Client client) throws Exception {
        client.send("tweets");
        return client.text("tweets");
    }

    static String reload() throws Exception {
        // A fresh connection that never logs in sends the reload request, so the reload depends
        // only on the password field.
        Client client = connect();
        client.send("upd4te", "password", "ADMIN_PASSWORD_PLACEHOLDER", "type", "TWEETS");
        return tweets(client);
    }

    /** The tweet with that id in a JSON list. */
    static JsonObject find(String json, int id) {
        // orElseThrow fails the test when no tweet in the list has that id.
        return JsonParser.parseString(json).getAsJsonArray().asList().stream().map(JsonElement::getAsJsonObject)
                .filter(tweet -> tweet.get("id").getAsInt() == id).findFirst().orElseThrow();
    }

    static int likes(JsonObject object) {
        // Counts the entries of a likes array; the same helper works on a tweet and on a comment.
        return object.getAsJsonArray("likes").size();
    }

    static JsonObject firstComment(JsonObject tweet) {
        return tweet.getAsJsonArray("comments").get(0).getAsJsonObject();
    }

    @Test
    void tweetsNewestFirstWithAuthorReactionsLikesComments() throws Exception {
        int me = user("tw_lister", 1);
        tweet(me, "older tweet");
        int id = tweet(me, "newer tweet");
        exec("INSERT INTO website_tweets_reactions (user_id, tweet_id, reaction) VALUES (?, ?, 'wow')", me, id);
        exec("INSERT INTO website_tweets_likes (user_id, tweet_id, date) VALUES (?, ?, 1)", me, id);
        exec("INSERT INTO website_tweets_comments_likes (user_id, comment_id, date) VALUES (?, ?, 1)", me, comment(me, id, "nice one"));
        String json = reload();
        // Both tweets share date 1, yet the one inserted later must come first.
        assertTrue(json.indexOf("newer tweet") < json.indexOf("older tweet"));
        JsonObject t = find(json, id);
        // One string checks the username and look together with one reaction, one tweet like and
        // one comment like.
        assertEquals("tw_lister hd-180 1 1 1", t.get("username").getAsString() + " " + t.get("look").getAsString() + " "
                + t.getAsJsonArray("reactions").size() + " " + likes(t) + " " + likes(firstComment(t)));
    }

    @Test
    void createTweet() throws Exception {
        int me = user("tw_creator", 2);
        // A client that never logs in is expected to receive the tweets broadcast.
        Client watcher = connect();
        Client client = login("tw_creator");
        client.send("createTweet", "tweetText", "hello from tests", "image", "pic.png");
        assertEquals("Success", client.text("createTweetResponse"));
        assertEquals("1", count(" WHERE user_id = ? AND tweet_text = 'hello from tests' AND tweet_image = 'pic.png'", me));
        assertTrue(watcher.text("tweets").contains("hello from tests"));
        // An immediate second post is refused with "cooldown" even though its text is different.
        client.send("createTweet", "tweetText", "a second tweet", "image", "");
        assertEquals("cooldown", client.text("createTweetResponse"));
    }

    @Test
    void createTweetRefusals() throws Exception {
        int plain = user("tw_nopost", 1), me = user("tw_poster", 2);
        // Adds a word-filter entry so the third case is caught; the finally block removes it so
        // other tests are not affected.
        exec("INSERT INTO wordfilter (`key`, replacement) VALUES ('twspam.example', 'bobba')");
        try {
            Client client = login("tw_nopost");
            client.send("createTweet", "tweetText", "let me tweet", "image", "");
            assertEquals("You do not have permission to create tweets", client.text("createTweetResponse"));
            client = login("tw_poster");
            // Holds text and expected reply in pairs: "12345" is rejected as invalid, and the
            // uppercase TWSPAM.example still matches the lowercase filter key.
            String[] cases = {"12345", "Tweet no valido", "go to TWSPAM.example", "No intentes hacer publicidad!"};
            for (int i = 0; i < cases.length; i += 2) {
                client.send("createTweet", "tweetText", cases[i], "image", "");
                assertEquals(cases[i + 1], client.text("createTweetResponse"));
            }
            // Neither user got a row, including the user who was allowed to post.
            assertEquals("0 0", count(" WHERE user_id = ?", plain) + " " + count(" WHERE user_id = ?", me));
        } finally {
            exec("DELETE FROM wordfilter WHERE `key` = 'twspam.example'");
        }
    }

    @Test
    void deleteTweetOnlyOwn() throws Exception {
        int mine = tweet(user("tw_deleter", 1), "mine to delete");
        int other = tweet(user("tw_keeper", 1), "not yours");
        reload();
        Client client = login("tw_deleter");
        client.send("deleteTweet", "tweetId", mine);
        // A successful delete answers on tweetResponse and then broadcasts the new list, read in
        // the next line.
        assertEquals("Tweet borrado con exito", client.text("tweetResponse"));
        String json = client.text("tweets");
        assertTrue(!json.contains("mine to delete") && json.contains("not yours"));

        client.send("deleteTweet", "tweetId", other);
        // Deleting another user's tweet gets no reply within 300 ms, and the count of 1 shows only
        // the own tweet is gone.
        assertNull(client.poll("tweetResponse", 300));
        assertEquals("1", count(" WHERE id IN (?, ?)", mine, other));
    }

    @Test
    void addReactionReplacesEarlierOne() throws Exception {
        int mine = tweet(user("tw_reactor", 1), "react to this");
        int other = tweet(user("tw_reacted", 1), "not your tweet");
        reload();
        Client client = login("tw_reactor");
        for (String reaction : new String[]{"like", "angry"}) {
            client.send("addReaction", "tweetId", mine, "reaction", reaction);
            assertEquals("Success", client.text("reactionResponse"));
        }
        // GROUP_CONCAT returns just "angry", so the second reaction replaced the first instead of
        // adding a row.
        assertEquals("angry", query("SELECT GROUP_CONCAT(reaction) FROM website_tweets_reactions WHERE tweet_id = ?", mine));

        // Reacting to someone else's tweet is allowed.
        client.send("addReaction", "tweetId", other, "reaction", "love");
        assertEquals("Success", client.text("reactionResponse"));
        assertEquals("love", query("SELECT GROUP_CONCAT(reaction) FROM website_tweets_reactions WHERE tweet_id = ?", other));
    }

    @Test
    void likeTweetAndLikeCommentTweetToggle() throws Exception {
        int me = user("tw_liker", 1), id = tweet(me, "like me twice"), comment = comment(me, id, "nice one");
        reload();
        Client client = login("tw_liker");
        // The same requests run twice: the first run adds a like (1) and the second removes it
        // (0), checked in the tweet list and in both like tables.
        for (int n : new int[]{1, 0}) {
            client.send("likeTweet", "tweetId", id);
            assertEquals("ok", client.text("likeTweetResponse"));
            assertEquals(n, likes(find(client.text("tweets"), id)));
            client.send("likeCommentTweet", "tweetId", id, "commentId", comment);
            assertEquals("ok", client.text("likeTweetCommentEvent"));
            assertEquals(n, likes(firstComment(find(client.text("tweets"), id))));
            assertEquals(n + " " + n, count("_likes WHERE user_id = ?", me) + " " + count("_comments_likes WHERE user_id = ?", me));
        }
    }

    @Test
    void commentTweet() throws Exception {
        int me = user("tw_commenter", 1), id = tweet(me, "comment on me");
        reload();
        Client client = login("tw_commenter");
        client.send("commentTweet", "tweetId", id, "comment", "a comment here");
        assertEquals("ok", client.text("commentTweetResponse"));
        assertEquals("1", count("_comments WHERE tweet_id = ? AND user_id = ? AND comment = 'a comment here'", id, me));
        assertTrue(client.text("tweets").contains("a comment here"));
    }

    @Test
    void deleteCommentTweet() throws Exception {
        int me = user("tw_uncommenter", 1), id = tweet(me, "comment gone"), comment = comment(me, id, "to be removed");
        reload();
        Client client = login("tw_uncommenter");
        client.send("deleteCommentTweet", "tweetId", id, "commentId", comment);
        assertEquals("ok", client.text("deleteCommentTweetEvent"));
        assertEquals("0", count("_comments WHERE id = ?", comment));
        assertFalse(tweets(client).contains("to be removed"));

        // kept belongs to the tweet's author and own to the guest, so the guest may delete only
        // the second.
        int kept = comment(me, id, "not the guest's"), own = comment(user("tw_guest", 1), id, "the guest's");
        reload();
        Client guest = login("tw_guest");
        guest.send("deleteCommentTweet", "tweetId", id, "commentId", kept);
        assertEquals("You do not have permission to delete this comment", guest.text("deleteCommentTweetEvent"));
        guest.send("deleteCommentTweet", "tweetId", id, "commentId", own);
        assertEquals("ok", guest.text("deleteCommentTweetEvent"));
        // Only the author's comment is left on the tweet.
        assertEquals("" + kept, query("SELECT GROUP_CONCAT(id) FROM website_tweets_comments WHERE tweet_id = ?", id));
    }

    @Test
    void unknownTweetIsNotFound() throws Exception {
        user("tw_lost", 1);
        Client client = login("tw_lost");
        // Holds request and reply headers in pairs; each request sends tweetId, commentId and
        // comment, so every handler gets the fields it reads, and 999999 is expected to match no
        // tweet.
        String[] h = {"likeTweet", "likeTweetResponse", "likeCommentTweet", "likeTweetCommentEvent",
                "commentTweet", "commentTweetResponse", "deleteCommentTweet", "deleteCommentTweetEvent"};
        for (int i = 0; i < h.length; i += 2) {
            client.send(h[i], "tweetId", 999999, "commentId", 1, "comment", "into the void");
            assertEquals("Tweet not found", client.text(h[i + 1]), h[i]);
        }
    }

    @Test
    void dtweetDeletesAllOfUser() throws Exception {
        int target = user("tw_dtarget", 1), other = tweet(user("tw_dother", 1), "stays here");
        tweet(target, "first of two");
        tweet(target, "second of two");
        reload();
        Client client = connect();
        // A wrong data key gets no reply at all, and the right key removes both tweets of the
        // target while the other user's tweet stays.
        client.send("dtweet", "username", "tw_dtarget", "data", "CHANGE_ME_SECRET");
        assertNull(client.poll("DeleteTweet", 300));
        client.send("dtweet", "username", "tw_dtarget", "data", "test-admin-key");
        assertEquals("Se eliminaron (2) Tweets del usuario: tw_dtarget", client.text("DeleteTweet"));
        assertEquals("0 1", count(" WHERE user_id = ?", target) + " " + count(" WHERE id = ?", other));
        assertFalse(tweets(client).contains("of two"));
    }

    static List<String> rtweets(String name) throws Exception {
        // Runs the :rtweets chat command as tw_admin through ArticleTest.command and returns the
        // messages that come back.
        return ArticleTest.command("tw_admin", ":rtweets " + name);
    }

    @Test
    void rtweetsCommand() throws Exception {
        // tw_admin is created with 7, unlike the 1 and 2 used for ordinary users in this class, so
        // that it may run :rtweets.
        user("tw_admin", 7);
        int target = user("tw_rtarget", 1);
        tweet(target, "first of many");
        tweet(target, "second of many");
        reload();
        assertEquals(List.of("Se eliminaron (2) Tweets del usuario: tw_rtarget"), rtweets("tw_rtarget"));
        assertEquals("0", count(" WHERE user_id = ?", target));
        // A second run finds no tweets left, and an unknown name gets its own reply.
        assertEquals(List.of("Este usuario no tiene Tweets"), rtweets("tw_rtarget"));
        assertEquals(List.of("Este usuario no existe!"), rtweets("tw_nobody"));
    }
}
