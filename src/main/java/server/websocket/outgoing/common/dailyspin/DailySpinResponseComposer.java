/*
 * Builds a "dailySpinResponse" message reporting either a won prize or that no spin is available.
 */
package server.websocket.outgoing.common.dailyspin;

import com.google.gson.JsonPrimitive;

import server.websocket.outgoing.OutgoingWebMessage;

public class DailySpinResponseComposer extends OutgoingWebMessage {

    public DailySpinResponseComposer(int prize) {
        super("dailySpinResponse");

        // Zero is the no-spin signal. The payload carries either "message" or "status", never
        // both, so clients must check which key is present.
        if (prize == 0)
            this.data.add("message", new JsonPrimitive("no spin available"));
        else
            this.data.add("status", new JsonPrimitive(prize));
    }

}
