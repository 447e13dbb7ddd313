/*
 * Processes one text message from a web socket channel: it decodes the JSON envelope into a header
 * and data, finds the handler class registered for that header in WebSocketManager and runs a new
 * instance of it. Non-ping messages are recorded in Main.ips, which drives a per-IP, per-second
 * limit that adds offending IPs to Main.bannedIps.
 */
package server.websocket;

import com.eu.habbo.Emulator;

import io.netty.channel.ChannelHandlerContext;

import java.util.ArrayList;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import server.Main;
import server.utils.JsonFactory;
import server.websocket.client.WebSocketClient;
import server.websocket.client.WebSocketClientManager;
import server.websocket.incoming.IncomingWebMessage;
import server.websocket.outgoing.common.misc.PongComposer;
import server.websocket.security.RateLimitInfo;

public class WebSocketChannelReadRunnable {

    private final ChannelHandlerContext ctx;
    private final String msg;

    private static final Logger LOGGER = LoggerFactory.getLogger(WebSocketChannelReadRunnable.class);


    public WebSocketChannelReadRunnable(ChannelHandlerContext ctx, String msg) {
        this.ctx = ctx;
        this.msg = msg;
    }


    public void run() {
        // The client is stored as a channel attribute; messages are dropped when none is attached
        // or the website has not finished loading.
        WebSocketClient client = this.ctx.channel().attr(WebSocketClientManager.CLIENT).get();



        if (client == null || !Main.website.isStart()) {
            return;
        }

        try {


            IncomingWebMessage.JSONIncomingEvent heading = JsonFactory.getInstance().fromJson(this.msg, IncomingWebMessage.JSONIncomingEvent.class);

            Class<? extends IncomingWebMessage> message = WebSocketManager.getInstance().getIncomingMessages().get(heading.header);

            if (message == null)
                return;

            IncomingWebMessage webEvent = message.getDeclaredConstructor().newInstance();

            // Ping is answered before the message is recorded, so pings never count toward the
            // rate limit.
            if (Objects.equals(heading.header, "ping")){
                client.sendMessage(new PongComposer());
                return;
            }

            Main.ips.add(new RateLimitInfo(client.getChannelIp(), Emulator.getIntUnixTimestamp()));

            if (Objects.equals(heading.header, "cleanlistxd")){
                Main.bannedIps = new ArrayList<>();
                System.out.println(Main.bannedIps.size());
                return;
            }

            // Clients without an account are limited to 30 messages per second per IP
            if (Main.ips.stream().filter(x -> x.getIp().equalsIgnoreCase(client.getChannelIp()) && x.getDate() == Emulator.getIntUnixTimestamp()).count() < 30L || client.getAccount() != null) {
                // The count includes the entry added above, so with 29 earlier entries for this IP
                // in the same second the count reaches 30 and the else branch runs; the data
                // element is decoded into the handler's type.
                webEvent.handle(client, JsonFactory.getInstance().fromJson(heading.data.toString(), webEvent.type));
            }else{
                Main.bannedIps.add(client.getChannelIp());
                LOGGER.info(client.getChannelIp() + " ha sido baneada");
                return;
            }

        } catch (Exception ex) {
            // Malformed JSON, a missing header or data field, a failed instantiation or a handler
            // exception all end here, logged by message only.
            LOGGER.error(ex.getMessage());
        }


    }
}
