/*
 * Replies to a prize-list request with a DailySpinPrizesComposer that takes no arguments. The
 * request body is ignored, and no logged-in account is checked.
 */
package server.websocket.incoming.common.dailyspin;

import server.websocket.client.WebSocketClient;
import server.websocket.incoming.IncomingWebMessage;
import server.websocket.outgoing.common.dailyspin.DailySpinPrizesComposer;

public class DailySpinPrizesEvent extends IncomingWebMessage<Object> {

    public DailySpinPrizesEvent() {
        super(Object.class);
    }


    @Override
    public void handle(WebSocketClient client, Object message) throws InterruptedException {
        if(client != null)
            client.sendMessage(new DailySpinPrizesComposer());
    }
}
