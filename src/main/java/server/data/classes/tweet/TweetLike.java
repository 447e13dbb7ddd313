/*
 * Reads one tweet like from the current result-set row into final fields. Tweet finds a user's
 * like through getUserId and deletes its row through getId.
 */
package server.data.classes.tweet;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * One website_tweets_likes row.
 */
public class TweetLike {

    private final int id;
    private final int userId;
    private final int tweetId;
    private final int date;

    public TweetLike(ResultSet set) throws SQLException {
        this.id = set.getInt("id");
        this.userId = set.getInt("user_id");
        this.tweetId = set.getInt("tweet_id");
        this.date = set.getInt("date");
    }

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }
}
