/*
 * Sends the current story list, built by Globals.StoriesMessage, to a logged-in client. Clients
 * without an account get no reply.
 */
package server.websocket.incoming.common.stories;

import server.data.classes.stories.Globals;
import server.websocket.client.WebSocketClient;
import server.websocket.incoming.IncomingWebMessage;

public class GetStoriesEvent extends IncomingWebMessage<Object>{
    public GetStoriesEvent() {
        super(Object.class);
    }

    @Override
    public void handle(WebSocketClient client, Object message) throws InterruptedException {
        if(client.getAccount() != null){
            client.sendMessage(Globals.StoriesMessage());
        }
    }
}
