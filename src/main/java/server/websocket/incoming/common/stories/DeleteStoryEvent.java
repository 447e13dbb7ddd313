/*
 * Deletes one of the caller's own stories by id, behind the same anti-spam cooldown as creation,
 * then broadcasts the changed list. Replies under the deleteStoryEvent key with "ok", "not found"
 * or "cooldown".
 */
package server.websocket.incoming.common.stories;

import server.Main;
import server.data.classes.cooldown.CooldownManager;
import server.data.classes.cooldown.CooldownType;
import server.data.classes.stories.Globals;
import server.data.classes.stories.Story;
import server.websocket.client.WebSocketClient;
import server.websocket.incoming.IncomingWebMessage;
import server.websocket.outgoing.common.misc.DataComposer;

public class DeleteStoryEvent extends IncomingWebMessage<DeleteStoryEvent.JSONDeleteStoryEvent>{
    public DeleteStoryEvent() {
        super(JSONDeleteStoryEvent.class);
    }

    @Override
    public void handle(WebSocketClient client, JSONDeleteStoryEvent message) throws InterruptedException {
        if(client.getAccount() != null){
            CooldownManager cm = Main.website.getCooldownManager();
            if(cm.isOnCooldown(client, CooldownType.ANTISPAM)){
                client.sendMessage(new DataComposer("deleteStoryEvent", "cooldown"));
                return;
            }

            // Both the id and the owner must match. A story belonging to another user is reported
            // as "not found" rather than deleted; for example, id 7 owned by user 3 and requested
            // by user 5 finds nothing.
            Story story = Globals.stories.stream().filter(x -> x.id == message.id && x.userId == client.getAccount().getId()).findFirst().orElse(null);

            if(story != null){
                // Removal goes through Globals.DeleteStory rather than editing the list directly.
                Globals.DeleteStory(story);
                client.sendMessage(new DataComposer("deleteStoryEvent", "ok"));
                // Only a successful delete triggers a broadcast.
                Globals.BroadcastStories();
            }else {
                client.sendMessage(new DataComposer("deleteStoryEvent", "not found"));
            }
        }
    }

    static class JSONDeleteStoryEvent{
        int id;
    }
}
