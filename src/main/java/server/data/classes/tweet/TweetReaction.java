/*
 * Reads one reaction from the current result-set row into final fields. Tweet.addReaction finds a
 * user's earlier reactions by getUserId and deletes each row by getId.
 */
package server.data.classes.tweet;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * One website_tweets_reactions row.
 */
public class TweetReaction {

    private final int id;
    private final int userId;
    private final int tweetId;
    private final String reaction;

    public TweetReaction(ResultSet set) throws SQLException {
        this.id = set.getInt("id");
        this.userId = set.getInt("user_id");
        this.tweetId = set.getInt("tweet_id");
        this.reaction = set.getString("reaction");
    }

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }
}
