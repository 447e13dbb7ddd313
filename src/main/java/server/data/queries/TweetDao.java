/*
 * Reads and writes tweets, and the reactions, likes, comments and comment likes attached to them,
 * in the website_tweets tables through JDBC. Each static method takes its own connection from
 * Emulator's data source, and try-with-resources closes the connection, statement and result set;
 * no state is shared between calls. Loaders turn each row into a model object whose constructor
 * reads the ResultSet, creators insert a row and then select it back by its generated key, and
 * deleters remove one row by id. SQL failures are logged through Main's logger rather than thrown,
 * and show up as an empty or partial list, null, or false.
 */
package server.data.queries;

import com.eu.habbo.Emulator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import server.Main;
import server.data.classes.tweet.ReactionType;
import server.data.classes.tweet.Tweet;
import server.data.classes.tweet.TweetComment;
import server.data.classes.tweet.TweetCommentLike;
import server.data.classes.tweet.TweetLike;
import server.data.classes.tweet.TweetReaction;

/**
 * Has only static methods, so callers use it without creating an instance.
 */
public class TweetDao {

    /**
     * Load all Tweets
     *
     * @return List<Tweet>
     */
    public static List<Tweet> loadTweets() {
        // Rows are appended in query order, so the list comes back newest id first, and it is
        // returned even when the query fails, empty in that case.
        List<Tweet> tweets = new ArrayList<>();

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection(); Statement statement = connection.createStatement(); ResultSet set = statement.executeQuery("SELECT * FROM website_tweets ORDER BY id DESC")) {
            while (set.next()) {
                // This per-row try lets a failure while reading one row be logged while the loop
                // goes on to the next row.
                try {
                    // Reuse the username and look of an already loaded tweet from the same user
                    final Tweet tweetUser = tweets.stream().filter(data -> {
                        try {
                            // The predicate rereads user_id from the current row for each tweet
                            // already loaded, so n rows cost up to n*(n-1)/2 comparisons; for
                            // example, 4 tweets need at most 0+1+2+3 = 6.
                            return data.getUserId() == set.getInt("user_id");
                        } catch (SQLException e) {
                            // A Predicate cannot throw the checked SQLException, so it is wrapped
                            // in a RuntimeException; neither catch block here takes
                            // RuntimeException, so this failure leaves loadTweets instead of being
                            // logged.
                            throw new RuntimeException(e);
                        }
                    }).findFirst().orElse(null);

                    // findFirst gives the earliest match in the list, which under the descending
                    // order is the highest-id tweet of that user loaded so far.
                    if (tweetUser != null) {
                        tweets.add(new Tweet(set, tweetUser.getUsername(), tweetUser.getLook()));
                    } else {
                        // This is the first row seen for this user, so the single-argument
                        // constructor builds the tweet from the row alone.
                        tweets.add(new Tweet(set));
                    }
                } catch (SQLException e) {
                    Main.getLogger().error("Caught SQL exception", e);
                }
            }
        } catch (SQLException e) {
            // Reached when getting the connection or running the query fails, and then also after
            // any row-level work already done; tweets added before the failure are still returned.
            Main.getLogger().error("Caught SQL exception", e);
        }

        return tweets;
    }

    public static List<TweetReaction> loadReactionsTweet(int tweetId) {
        // The query has no ORDER BY, so reactions come back in whatever order the database yields;
        // a tweet id with no rows gives an empty list, never null.
        List<TweetReaction> reactions = new ArrayList<>();

        // The outer try exists so that both SQLException and any other exception, for example one
        // thrown by the TweetReaction constructor, are logged instead of propagating, and
        // reactions mapped before the failure stay in the returned list.
        try {
            try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
                 PreparedStatement statement = connection.prepareStatement("SELECT * FROM website_tweets_reactions WHERE tweet_id = ?")) {
                statement.setInt(1, tweetId);

                try (ResultSet set = statement.executeQuery()) {
                    while (set.next()) {
                        reactions.add(new TweetReaction(set));
                    }
                }
            }
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception", e);
        } catch (Exception ex) {
            Main.getLogger().error("Caught exception", ex);
        }

        return reactions;
    }

    public static List<TweetLike> loadTweetsLikes(int tweetId) {
        // Uses the same pattern as loadReactionsTweet against website_tweets_likes: an unordered
        // list of every like row for the tweet, empty when none match or the query fails.
        List<TweetLike> likes = new ArrayList<>();

        try {
            try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
                 PreparedStatement statement = connection.prepareStatement("SELECT * FROM website_tweets_likes WHERE tweet_id = ?")) {
                statement.setInt(1, tweetId);

                try (ResultSet set = statement.executeQuery()) {
                    while (set.next()) {
                        likes.add(new TweetLike(set));
                    }
                }
            }
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception", e);
        } catch (Exception ex) {
            // Also catches unchecked exceptions from the TweetLike constructor, so a bad row ends
            // the loop, and the likes read so far are returned.
            Main.getLogger().error("Caught exception", ex);
        }

        return likes;
    }

    public static List<TweetComment> loadTweetsComments(int tweetId) {
        // Returns every comment row for the tweet, unordered, using the same connection and error
        // handling as the other loaders.
        List<TweetComment> comments = new ArrayList<>();

        try {
            try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
                 PreparedStatement statement = connection.prepareStatement("SELECT * FROM website_tweets_comments WHERE tweet_id = ?")) {
                statement.setInt(1, tweetId);

                try (ResultSet set = statement.executeQuery()) {
                    while (set.next()) {
                        comments.add(new TweetComment(set));
                    }
                }
            }
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception", e);
        } catch (Exception ex) {
            Main.getLogger().error("Caught exception", ex);
        }

        return comments;
    }

    public static List<TweetCommentLike> loadTweetsLikesFromComment(int commentId) {
        // Filters by comment_id rather than tweet_id, so a caller needs a comment's id to get its
        // likes.
        List<TweetCommentLike> likes = new ArrayList<>();

        try {
            try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
                 PreparedStatement statement = connection.prepareStatement("SELECT * FROM website_tweets_comments_likes WHERE comment_id = ?")) {
                statement.setInt(1, commentId);

                try (ResultSet set = statement.executeQuery()) {
                    while (set.next()) {
                        likes.add(new TweetCommentLike(set));
                    }
                }
            }
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception", e);
        } catch (Exception ex) {
            Main.getLogger().error("Caught exception", ex);
        }

        return likes;
    }

    /**
     * Create Tweet with Tweet content
     */
    public static Tweet createTweet(int userId, String tweetTxt, String tweetImage) {
        // Stays null unless both the insert and the read-back succeed, so callers must treat null
        // as failure.
        Tweet tweet = null;

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
            try (PreparedStatement statement = connection.prepareStatement("INSERT INTO website_tweets (user_id, tweet_text, tweet_image, date) VALUES (?, ?, ?, ?)", PreparedStatement.RETURN_GENERATED_KEYS)) {
                statement.setInt(1, userId);
                statement.setString(2, tweetTxt);
                statement.setString(3, tweetImage);
                // The date column gets the integer timestamp from Emulator.getIntUnixTimestamp at
                // the moment of insert, so the date comes from the server here, not from the
                // caller.
                statement.setInt(4, Emulator.getIntUnixTimestamp());
                statement.execute();

                try (ResultSet keys = statement.getGeneratedKeys()) {
                    if (keys.next()) {
                        // Selecting the row back on the same connection builds the Tweet with the
                        // constructor loadTweets uses, from the columns as stored rather than from
                        // the method's arguments.
                        try (PreparedStatement tweetCreatedStatement = connection.prepareStatement("SELECT * FROM website_tweets WHERE id = ?")) {
                            tweetCreatedStatement.setInt(1, keys.getInt(1));

                            try (ResultSet set = tweetCreatedStatement.executeQuery()) {
                                if (set.next()) {
                                    tweet = new Tweet(set);
                                }
                            }
                        } catch (SQLException e) {
                            // A failing read-back is logged here, and the method returns null even
                            // though the tweet row was already inserted.
                            Main.getLogger().error("Caught SQL exception", e);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception", e);
            // Returns null when the connection, the insert or the key retrieval fails.
            return null;
        }

        return tweet;
    }

    /**
     * Returns true whenever the statement runs without an SQLException, including when no row has
     * that id, because neither execute's result nor the update count is checked; LIMIT 1 caps the
     * delete at one row, and this method issues no statement against the reactions, likes or
     * comments tables.
     */
    public static boolean deleteTweet(int tweetId) {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement("DELETE FROM website_tweets WHERE id = ? LIMIT 1")) {
            statement.setInt(1, tweetId);
            statement.execute();
            return true;
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception", e);
            return false;
        }
    }

    /*
        Create reaction tweet
     */
    public static TweetReaction createReaction(int userId, int tweetId, ReactionType reactionType) {
        // Follows createTweet: insert, fetch the generated key, select the row back; null results
        // mean either step failed.
        TweetReaction tweetReaction = null;

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
            // This insert writes no date column, unlike the tweet, like and comment inserts.
            try (PreparedStatement statement = connection.prepareStatement("INSERT INTO website_tweets_reactions (user_id, tweet_id, reaction) VALUES (?, ?, ?)", PreparedStatement.RETURN_GENERATED_KEYS)) {
                statement.setInt(1, userId);
                statement.setInt(2, tweetId);
                // The reaction is stored as the string that reactionType.getType returns, so
                // reactionType must not be null or this line throws before anything is inserted.
                statement.setString(3, reactionType.getType());
                statement.execute();

                try (ResultSet keys = statement.getGeneratedKeys()) {
                    if (keys.next()) {
                        try (PreparedStatement tweetCreatedStatement = connection.prepareStatement("SELECT * FROM website_tweets_reactions WHERE id = ?")) {
                            tweetCreatedStatement.setInt(1, keys.getInt(1));

                            try (ResultSet set = tweetCreatedStatement.executeQuery()) {
                                if (set.next()) {
                                    tweetReaction = new TweetReaction(set);
                                }
                            }
                        } catch (SQLException e) {
                            Main.getLogger().error("Caught SQL exception", e);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception", e);
            return null;
        }

        return tweetReaction;
    }

    /**
     * Same contract as deleteTweet: true unless an SQLException occurs, whether or not a reaction
     * with that id existed.
     */
    public static boolean deleteReaction(int reactionId) {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement("DELETE FROM website_tweets_reactions WHERE id = ? LIMIT 1")) {
            statement.setInt(1, reactionId);
            statement.execute();
            return true;
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception", e);
            return false;
        }
    }

    /*
        Create like tweet
     */
    public static TweetLike createTweetLike(int userId, int tweetId) {
        // The method makes no lookup for an existing like by the same user on the same tweet; a
        // duplicate is refused only if the database rejects the insert, which is then logged and
        // gives null.
        TweetLike tweetLike = null;

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
            try (PreparedStatement statement = connection.prepareStatement("INSERT INTO website_tweets_likes (user_id, tweet_id, date) VALUES (?, ?, ?)", PreparedStatement.RETURN_GENERATED_KEYS)) {
                statement.setInt(1, userId);
                statement.setInt(2, tweetId);
                statement.setInt(3, Emulator.getIntUnixTimestamp());
                statement.execute();

                try (ResultSet keys = statement.getGeneratedKeys()) {
                    if (keys.next()) {
                        // Reads the like back by its generated id so the returned TweetLike
                        // carries that id, which deleteTweetLike expects.
                        try (PreparedStatement tweetCreatedStatement = connection.prepareStatement("SELECT * FROM website_tweets_likes WHERE id = ?")) {
                            tweetCreatedStatement.setInt(1, keys.getInt(1));

                            try (ResultSet set = tweetCreatedStatement.executeQuery()) {
                                if (set.next()) {
                                    tweetLike = new TweetLike(set);
                                }
                            }
                        } catch (SQLException e) {
                            Main.getLogger().error("Caught SQL exception", e);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception", e);
            return null;
        }

        return tweetLike;
    }

    /**
     * Deletes by the like's own id, not by user and tweet, so a caller must keep the id from
     * createTweetLike or from loadTweetsLikes.
     */
    public static boolean deleteTweetLike(int id) {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement("DELETE FROM website_tweets_likes WHERE id = ? LIMIT 1")) {
            statement.setInt(1, id);
            statement.execute();
            return true;
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception", e);
            return false;
        }
    }


    public static TweetComment createTweetComment(int userId, int tweetId, String comment) {
        // Builds the comment the same way as createTweet; the comment text is bound as a
        // parameter, so its content is never spliced into the SQL.
        TweetComment tweetComment = null;

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
            try (PreparedStatement statement = connection.prepareStatement("INSERT INTO website_tweets_comments (user_id, tweet_id, comment, date) VALUES (?, ?, ?, ?)", PreparedStatement.RETURN_GENERATED_KEYS)) {
                statement.setInt(1, userId);
                statement.setInt(2, tweetId);
                statement.setString(3, comment);
                statement.setInt(4, Emulator.getIntUnixTimestamp());
                statement.execute();

                try (ResultSet keys = statement.getGeneratedKeys()) {
                    if (keys.next()) {
                        try (PreparedStatement tweetCreatedStatement = connection.prepareStatement("SELECT * FROM website_tweets_comments WHERE id = ?")) {
                            tweetCreatedStatement.setInt(1, keys.getInt(1));

                            try (ResultSet set = tweetCreatedStatement.executeQuery()) {
                                if (set.next()) {
                                    // The returned comment's id is what loadTweetsLikesFromComment
                                    // and createTweetCommentLike take as commentId.
                                    tweetComment = new TweetComment(set);
                                }
                            }
                        } catch (SQLException e) {
                            Main.getLogger().error("Caught SQL exception", e);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception", e);
            return null;
        }

        return tweetComment;
    }

    /**
     * Returns true even when no comment matched; only the website_tweets_comments row is removed,
     * and no statement here touches that comment's likes.
     */
    public static boolean deleteTweetComment(int id) {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement("DELETE FROM website_tweets_comments WHERE id = ? LIMIT 1")) {
            statement.setInt(1, id);
            statement.execute();
            return true;
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception", e);
            return false;
        }
    }

    /*
        Create like comment tweet
     */
    public static TweetCommentLike createTweetCommentLike(int userId, int commentId) {
        // Same insert-then-read-back sequence as createTweetLike, keyed by comment_id; null means
        // the insert or the read-back failed.
        TweetCommentLike tweetCommentLike = null;

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
            try (PreparedStatement statement = connection.prepareStatement("INSERT INTO website_tweets_comments_likes (user_id, comment_id, date) VALUES (?, ?, ?)", PreparedStatement.RETURN_GENERATED_KEYS)) {
                statement.setInt(1, userId);
                statement.setInt(2, commentId);
                statement.setInt(3, Emulator.getIntUnixTimestamp());
                statement.execute();

                try (ResultSet keys = statement.getGeneratedKeys()) {
                    if (keys.next()) {
                        try (PreparedStatement tweetCreatedStatement = connection.prepareStatement("SELECT * FROM website_tweets_comments_likes WHERE id = ?")) {
                            tweetCreatedStatement.setInt(1, keys.getInt(1));

                            try (ResultSet set = tweetCreatedStatement.executeQuery()) {
                                if (set.next()) {
                                    tweetCommentLike = new TweetCommentLike(set);
                                }
                            }
                        } catch (SQLException e) {
                            Main.getLogger().error("Caught SQL exception", e);
                        }
                    }
                }
            }
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception", e);
            return null;
        }

        return tweetCommentLike;
    }

    /**
     * Same contract as the other deleters: at most one row goes, and false only signals an
     * SQLException.
     */
    public static boolean deleteTweetCommentLike(int id) {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement("DELETE FROM website_tweets_comments_likes WHERE id = ? LIMIT 1")) {
            statement.setInt(1, id);
            statement.execute();
            return true;
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception", e);
            return false;
        }
    }
}
