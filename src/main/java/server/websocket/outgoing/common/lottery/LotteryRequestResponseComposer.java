/*
 * Wraps a single response string in a "lotteryRequestResponse" message under the key "response".
 */
package server.websocket.outgoing.common.lottery;

import com.google.gson.JsonPrimitive;

import server.websocket.outgoing.OutgoingWebMessage;

public class LotteryRequestResponseComposer extends OutgoingWebMessage {

    public LotteryRequestResponseComposer(String response) {
        super("lotteryRequestResponse");

        this.data.add("response", new JsonPrimitive(response));
    }

}
