/*
 * Reads one comment like from the current result-set row into final fields that are set once here.
 * TweetComment finds a user's like by getUserId and deletes its row by getId.
 */
package server.data.classes.tweet;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * One website_tweets_comments_likes row.
 */
public class TweetCommentLike {

    private final int id;
    private final int userId;
    private final int commentId;
    private final int date;

    public TweetCommentLike(ResultSet set) throws SQLException {
        this.id = set.getInt("id");
        this.userId = set.getInt("user_id");
        this.commentId = set.getInt("comment_id");
        this.date = set.getInt("date");
    }

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }
}
