/*
 * Tracks connected clients. Each client can be reached both through the map, keyed by channel, and
 * through the channel's CLIENT attribute. addClient sets both routes. removeClient takes the
 * client out of the map and disposes it. sendWSForAll and dispose both walk the map.
 */
package server.websocket.client;

import io.netty.channel.Channel;
import io.netty.util.AttributeKey;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import server.websocket.outgoing.OutgoingWebMessage;

/**
 * Keeps one WebSocketClient per connected channel, stored in the channel's CLIENT attribute.
 */
public class WebSocketClientManager {
    public static final AttributeKey<WebSocketClient> CLIENT = AttributeKey.valueOf("WebSocketClient");
    /**
     * CustomHTTPHandler sets this attribute from the upgrade request.
     */
    public static final AttributeKey<String> CLIENT_IP = AttributeKey.valueOf("WebSocketClientIp");

    private final Map<Channel, WebSocketClient> clients = new ConcurrentHashMap<>();

    public void addClient(Channel channel) {
        WebSocketClient client = new WebSocketClient(channel);
        channel.attr(CLIENT).set(client);
        this.clients.put(channel, client);
    }

    public void removeClient(Channel channel) {
        WebSocketClient client = this.clients.remove(channel);

        // The client is null when the channel was never added or has already been removed, so a
        // second removal does nothing.
        if (client != null) {
            client.dispose();
        }
    }

    public void sendWSForAll(OutgoingWebMessage message) {
        // The map's values view is live, so clients added or removed during the loop may or may
        // not receive the message.
        for (WebSocketClient client : this.clients.values()) {
            client.sendMessage(message);
        }
    }

    public void dispose() {
        // The key set of a ConcurrentHashMap allows entries to be removed while it is being
        // iterated.
        for (Channel channel : this.clients.keySet()) {
            this.removeClient(channel);
        }
    }
}
