/*
 * Creates a story for the logged-in account from an image value, behind the anti-spam cooldown.
 * The story is written through StoryDao and added to the shared in-memory story list. The sender
 * then gets a confirmation, and the updated list is broadcast.
 */
package server.websocket.incoming.common.stories;

import server.Main;
import server.data.classes.cooldown.CooldownManager;
import server.data.classes.cooldown.CooldownType;
import server.data.classes.stories.Globals;
import server.data.classes.stories.Story;
import server.data.queries.StoryDao;
import server.websocket.client.WebSocketClient;
import server.websocket.incoming.IncomingWebMessage;
import server.websocket.outgoing.common.misc.DataComposer;

public class CreateStoryEvent extends IncomingWebMessage<CreateStoryEvent.JSONCreateStoryEvent>{
    public CreateStoryEvent() {
        super(JSONCreateStoryEvent.class);
    }

    @Override
    public void handle(WebSocketClient client, JSONCreateStoryEvent message) throws InterruptedException {
        if(client.getAccount() != null){
            CooldownManager cm = Main.website.getCooldownManager();
            // A client still on cooldown gets "cooldown", and nothing is created.
            if(cm.isOnCooldown(client, CooldownType.ANTISPAM)){
                client.sendMessage(new DataComposer("createStoryResponse", "cooldown"));
                return;
            }
            // The story kept in memory is the one StoryDao returns, so its id is the one a later
            // delete request must send.
            Story story = StoryDao.createStory(client.getAccount().getId(), message.image);

            Globals.stories.add(story);
            client.sendMessage(new DataComposer("createStoryResponse", "ok"));
            // The broadcast comes after the sender's "ok", and the list it sends already includes
            // the new story.
            Globals.BroadcastStories();
        }
    }

    static class JSONCreateStoryEvent{
        String image;
    }
}
