package server.data.classes.stories;

import com.eu.habbo.Emulator;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

import server.data.queries.StoryDao;
import server.utils.JsonFactory;
import server.websocket.WebSocketManager;
import server.websocket.outgoing.common.misc.DataComposer;

public class Globals {
    // Used from the socket threads and the checker thread, so the list is copy-on-write.
    public static CopyOnWriteArrayList<Story> stories = new CopyOnWriteArrayList<>();

    public static void DeleteStory(Story story) {
        stories.remove(story);
        StoryDao.deleteStory(story.id);
    }

    public static DataComposer StoriesMessage() {
        // group the stories by their author
        ArrayList<UserStories> usersStories = new ArrayList<>();
        for (Story story : stories) {
            UserStories user = usersStories.stream().filter(x -> x.userId == story.userId).findAny().orElse(null);
            if (user == null) {
                user = new UserStories(story.userId, story.username, story.look);
                usersStories.add(user);
            }
            user.stories.add(story);
        }
        return new DataComposer("stories", JsonFactory.getInstance().toJson(usersStories));
    }

    public static void BroadcastStories() {
        WebSocketManager.getInstance().getClientManager().sendWSForAll(StoriesMessage());
    }

    /**
     * Runs for good: once a minute deletes the stories older than 24 hours and, when it deleted
     * any, sends the new list to every client.
     */
    public static void CheckStories() throws InterruptedException {
        while (true) {
            int limit = Emulator.getIntUnixTimestamp() - 60 * 60 * 24;
            boolean deleted = false;
            for (Story story : stories) {
                if (story.date < limit) {
                    DeleteStory(story);
                    deleted = true;
                }
            }
            if (deleted) {
                BroadcastStories();
            }
            Thread.sleep(60 * 1000L);
        }
    }
}
