package server.websocket.incoming.common.misc;

import server.websocket.client.WebSocketClient;
import server.websocket.incoming.IncomingWebMessage;

/**
 * Registered as "ping" and "cleanlistxd". WebSocketChannelReadRunnable answers both (PongComposer,
 * or clearing Main.bannedIps) before handle is reached, so handle does nothing.
 */
public class PingEvent extends IncomingWebMessage<Object> {
    public PingEvent() {
        super(Object.class);
    }

    @Override
    public void handle(WebSocketClient client, Object message) throws InterruptedException {
    }
}
