/*
 * Sends the lottery information built by LotteryInfoComposer for the client's account id. Clients
 * without an account get no reply, and the request body is ignored.
 */
package server.websocket.incoming.common.lottery;

import server.websocket.client.WebSocketClient;
import server.websocket.incoming.IncomingWebMessage;
import server.websocket.outgoing.common.lottery.LotteryInfoComposer;

public class LotteryInfoEvent extends IncomingWebMessage<Object> {

    public LotteryInfoEvent() {
        super(Object.class);
    }


    @Override
    public void handle(WebSocketClient client, Object message) throws InterruptedException {
        if(client.getAccount() != null)
            client.sendMessage(new LotteryInfoComposer(client.getAccount().getId()));
    }
}
