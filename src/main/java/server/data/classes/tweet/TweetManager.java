package server.data.classes.tweet;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import server.data.classes.account.Account;
import server.data.queries.TweetDao;

/**
 * The website's tweets, newest first. The list is shared by the socket threads, so it is a
 * CopyOnWriteArrayList.
 */
public class TweetManager {

    private List<Tweet> tweets;

    public TweetManager() {
        this.load();
    }

    public void load() {
        this.tweets = new CopyOnWriteArrayList<>(TweetDao.loadTweets());
    }

    /**
     * The live list.
     */
    public List<Tweet> getAllTweets() {
        return this.tweets;
    }

    /**
     * What is sent to clients: the same tweets.
     */
    public List<Tweet> getTweets() {
        return this.tweets;
    }

    /**
     * That tweet when userId wrote it, else null.
     */
    public Tweet getTweet(int tweetId, int userId) {
        return this.tweets.stream().filter(x -> x.getId() == tweetId && x.getUserId() == userId).findFirst().orElse(null);
    }

    public List<Tweet> getTweetsByAccount(int userId) {
        return this.tweets.stream().filter(x -> x.getUserId() == userId).collect(Collectors.toList());
    }

    public void createTweet(Account account, String text, String image) {
        Tweet tweet = TweetDao.createTweet(account.getId(), text, image);
        if (tweet != null) {
            this.tweets.add(0, tweet);
        }
    }

    /**
     * Removes the tweet from the list when userId wrote it, and says whether it did.
     */
    public boolean deleteMyTweet(int tweetId, int userId) {
        Tweet tweet = this.getTweet(tweetId, userId);

        return tweet != null && this.tweets.remove(tweet);
    }
}
