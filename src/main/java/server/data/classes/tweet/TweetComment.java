/*
 * Builds a tweet comment from the current result-set row, then looks up the author's username and
 * look through AccountDao and loads the comment's likes through TweetDao, so each comment costs
 * two more DAO calls. addLike and removeLike change the like list only after the matching TweetDao
 * call succeeds.
 */
package server.data.classes.tweet;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.data.classes.account.Account;
import server.data.queries.AccountDao;
import server.data.queries.TweetDao;

/**
 * One website_tweets_comments row with its author's username and look and its likes.
 */
public class TweetComment {

    private final int id;
    private final int userId;
    private final int tweetId;
    private final String comment;
    private final int date;
    private final String username;
    private final String look;
    /**
     * Copy-on-write, so likes can be added or removed while other threads iterate over the list.
     */
    private final List<TweetCommentLike> likes;

    public TweetComment(ResultSet set) throws SQLException {
        this.id = set.getInt("id");
        this.userId = set.getInt("user_id");
        this.tweetId = set.getInt("tweet_id");
        this.comment = set.getString("comment");
        this.date = set.getInt("date");

        Account account = AccountDao.getAccountById(this.userId);
        // Both stay null when no account has this user id.
        this.username = account != null ? account.getUsername() : null;
        this.look = account != null ? account.getLook() : null;

        this.likes = new CopyOnWriteArrayList<>(TweetDao.loadTweetsLikesFromComment(this.id));
    }

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public boolean likeExists(Account account) {
        return this.likes.stream().anyMatch(x -> x.getUserId() == account.getId());
    }

    public void addLike(Account account) {
        TweetCommentLike like = TweetDao.createTweetCommentLike(account.getId(), this.id);
        if (like != null) {
            this.likes.add(like);
        }
    }

    public void removeLike(Account account) {
        // Removes only the first like this account has, and only once the row delete reports
        // success.
        TweetCommentLike like = this.likes.stream().filter(x -> x.getUserId() == account.getId()).findFirst().orElse(null);
        if (like != null && TweetDao.deleteTweetCommentLike(like.getId())) {
            this.likes.remove(like);
        }
    }
}
