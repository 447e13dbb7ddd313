/*
 * Creates the site's managers and loads stories, daily spin prizes and lottery state from the
 * database into static globals, then marks itself started. WebSocketChannelReadRunnable checks
 * isStart and drops every message until load has finished.
 */
package server.websocket;

import com.eu.habbo.Emulator;

import server.data.classes.article.ArticleManager;
import server.data.classes.community.CommunityManager;
import server.data.classes.cooldown.CooldownManager;
import server.data.classes.profile.ProfileManager;
import server.data.classes.stories.Globals;
import server.data.classes.tweet.TweetManager;
import server.data.queries.DailySpinDao;
import server.data.queries.LotteryDao;
import server.data.queries.StoryDao;
import server.utils.Config;

public class Website {
    public Config configManager;
    public ArticleManager articleManager;
    public CommunityManager communityManager;
    public TweetManager tweetManager;
    public CooldownManager cooldownManager;
    public ProfileManager profileManager;
    /**
     * Stays false until the end of load; until then incoming web socket messages are ignored.
     */
    boolean start = false;


    public void load(){
        this.configManager = new Config();
        this.articleManager = new ArticleManager();
        this.communityManager = new CommunityManager();
        this.tweetManager = new TweetManager();
        this.cooldownManager = new CooldownManager();
        this.profileManager = new ProfileManager();

        // Stories are loaded before CheckStories is scheduled, so the task starts with the list
        // already in Globals.stories.
        Globals.stories = StoryDao.loadStories();
        // Runs Globals.CheckStories through the emulator's threading with a delay argument of 100;
        // an interrupt is only printed.
        Emulator.getThreading().run(()-> {
            try {
                Globals.CheckStories();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }, 100L);

        server.data.classes.dailyspin.Globals.prizes = DailySpinDao.loadPrizes();
        server.data.classes.lottery.Globals.jackpotPrize = LotteryDao.loadJackpot();
        server.data.classes.lottery.Globals.jackpotDate = LotteryDao.loadJackpotDate();
        server.data.classes.lottery.Globals.lotteries = LotteryDao.loadLotteries();

        // Set after every load has returned, so a load that throws leaves the site unstarted.
        start = true;

    }

    public void dispose(){
        // Disposes only the article and community managers; the other managers and the static
        // globals are left as they are.
        this.articleManager.dispose();
        this.communityManager.dispose();
    }

    public Config getConfigManager() {
        return configManager;
    }

    public ArticleManager getArticleManager() {
        return articleManager;
    }

    public CommunityManager getCommunityManager() {
        return communityManager;
    }

    public TweetManager getTweetManager() {
        return tweetManager;
    }

    public CooldownManager getCooldownManager() {
        return cooldownManager;
    }

    public ProfileManager getProfileManager() {
        return profileManager;
    }

    public boolean isStart() {
        return start;
    }
}
