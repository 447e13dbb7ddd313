package server.websocket.incoming;

import com.google.gson.JsonObject;

import server.websocket.client.WebSocketClient;

/**
 * Base for every incoming socket message. The runnable parses the message's data into type and
 * passes it to handle.
 */
public abstract class IncomingWebMessage<T> {
    public final Class<T> type;

    public IncomingWebMessage(Class<T> type) {
        this.type = type;
    }

    public abstract void handle(WebSocketClient client, T message) throws InterruptedException;

    public static class JSONIncomingEvent {
        public String header;
        public JsonObject data;
    }
}
