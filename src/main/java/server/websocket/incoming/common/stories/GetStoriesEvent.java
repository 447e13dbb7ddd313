package server.websocket.incoming.common.stories;

import java.util.ArrayList;

import server.data.classes.stories.Globals;
import server.data.classes.stories.Story;
import server.data.classes.stories.UserStories;
import server.utils.JsonFactory;
import server.websocket.client.WebSocketClient;
import server.websocket.incoming.IncomingWebMessage;
import server.websocket.outgoing.common.misc.DataComposer;

public class GetStoriesEvent extends IncomingWebMessage<Object>{
    public GetStoriesEvent() {
        super(Object.class);
    }

    @Override
    public void handle(WebSocketClient client, Object message) throws InterruptedException {
        if(client.getAccount() != null){
            // group the stories by their author
            ArrayList<UserStories> usersStories = new ArrayList<>();
            for (Story story : Globals.stories) {
                UserStories user = usersStories.stream().filter(x -> x.userId == story.userId).findAny().orElse(null);
                if (user != null) {
                    user.stories.add(story);
                } else {
                    user = new UserStories(story.userId, story.username, story.look);
                    user.stories.add(story);
                    usersStories.add(user);
                }

            }
            client.sendMessage(new DataComposer("stories", JsonFactory.getInstance().toJson(usersStories)));
        }
    }
}
