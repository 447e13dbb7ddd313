/*
 * Base for every outgoing websocket message: a header naming the message, and an empty JSON
 * payload that subclasses fill.
 */
package server.websocket.outgoing;

import com.google.gson.JsonObject;

public class OutgoingWebMessage {

    public String header;
    public JsonObject data;

    public OutgoingWebMessage(String header) {
        this.header = header;
        this.data = new JsonObject();
    }

}
