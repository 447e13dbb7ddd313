/*
 * Builds a tweet from the current result-set row and loads its reactions, likes and comments
 * through TweetDao at construction time, which costs three more queries per tweet. Each change
 * method calls the DAO first and updates the in-memory list only when that call succeeds, so the
 * lists follow the tables. The lists are CopyOnWriteArrayLists, so they can change while other
 * threads iterate over them.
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
 * One website_tweets row with its author's username and look, its reactions, likes and comments.
 */
public class Tweet {

    private final int id;
    private final int userId;
    private final String tweetText;
    private final String tweetImage;
    private final int date;
    /**
     * Not final, because the one-argument constructor fills these in after it delegates.
     */
    private String username;
    private String look;
    private final List<TweetReaction> reactions;
    private final List<TweetLike> likes;
    private final List<TweetComment> comments;

    /**
     * Looks the author's username and look up.
     */
    public Tweet(ResultSet set) throws SQLException {
        // Delegation runs first, including the three list queries, with username and look set to
        // null; both stay null when no account has this user id.
        this(set, null, null);

        Account account = AccountDao.getAccountById(this.userId);
        if (account != null) {
            this.username = account.getUsername();
            this.look = account.getLook();
        }
    }

    /**
     * Takes username and look directly, so when the caller already has them no account lookup
     * runs.
     */
    public Tweet(ResultSet set, String username, String look) throws SQLException {
        this.id = set.getInt("id");
        this.userId = set.getInt("user_id");
        this.tweetText = set.getString("tweet_text");
        this.tweetImage = set.getString("tweet_image");
        this.date = set.getInt("date");
        this.username = username;
        this.look = look;
        this.reactions = new CopyOnWriteArrayList<>(TweetDao.loadReactionsTweet(this.id));
        this.likes = new CopyOnWriteArrayList<>(TweetDao.loadTweetsLikes(this.id));
        this.comments = new CopyOnWriteArrayList<>(TweetDao.loadTweetsComments(this.id));
    }

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getUsername() {
        return username;
    }

    public String getLook() {
        return look;
    }

    public List<TweetComment> getComments() {
        return comments;
    }

    public boolean likeExists(Account account) {
        return this.likes.stream().anyMatch(x -> x.getUserId() == account.getId());
    }

    public void addLike(Account account) {
        TweetLike like = TweetDao.createTweetLike(account.getId(), this.id);
        if (like != null) {
            this.likes.add(like);
        }
    }

    public void removeLike(Account account) {
        // Removes only the first like this account has, and only after the row delete reports
        // success.
        TweetLike like = this.likes.stream().filter(x -> x.getUserId() == account.getId()).findFirst().orElse(null);
        if (like != null && TweetDao.deleteTweetLike(like.getId())) {
            this.likes.remove(like);
        }
    }

    public void addComment(Account account, String comment) {
        TweetComment tweetComment = TweetDao.createTweetComment(account.getId(), this.id, comment);
        if (tweetComment != null) {
            this.comments.add(tweetComment);
        }
    }

    /**
     * Deletes the comment from the table and the list, when it belongs to this tweet.
     */
    public void removeComment(int commentId) {
        // Searches this tweet's list only, so a comment id from another tweet matches nothing and
        // no delete is run.
        TweetComment comment = this.comments.stream().filter(x -> x.getId() == commentId).findFirst().orElse(null);
        if (comment != null && TweetDao.deleteTweetComment(commentId)) {
            this.comments.remove(comment);
        }
    }

    /**
     * One reaction per user: the user's earlier reaction on this tweet is deleted first. True when
     * the new reaction is stored.
     */
    public boolean addReaction(Account account, ReactionType reactionType) {
        // Removing inside this loop is allowed because a CopyOnWriteArrayList iterator walks a
        // snapshot; every reaction by this account is deleted, not only the first.
        for (TweetReaction reaction : this.reactions) {
            if (reaction.getUserId() == account.getId()) {
                if (!TweetDao.deleteReaction(reaction.getId())) {
                    // Stops at the first failed delete without creating the new reaction; any
                    // reactions already deleted in this loop stay deleted.
                    return false;
                }
                this.reactions.remove(reaction);
            }
        }

        TweetReaction reaction = TweetDao.createReaction(account.getId(), this.id, reactionType);
        if (reaction == null) {
            return false;
        }

        this.reactions.add(reaction);
        return true;
    }
}
