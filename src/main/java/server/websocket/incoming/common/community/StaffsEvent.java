/*
 * Replies with the community manager's staff list and rank list, both passed in one
 * StaffsComposer. The Object-typed request body is never read.
 */
package server.websocket.incoming.common.community;

import server.Main;
import server.websocket.client.WebSocketClient;
import server.websocket.incoming.IncomingWebMessage;
import server.websocket.outgoing.common.community.StaffsComposer;

public class StaffsEvent extends IncomingWebMessage<Object> {

    public StaffsEvent() {
        super(Object.class);
    }

    @Override
    public void handle(WebSocketClient client, Object message) throws InterruptedException {
        client.sendMessage(new StaffsComposer(Main.website.communityManager.getStaffs(), Main.website.communityManager.getRanks()));
    }
}
