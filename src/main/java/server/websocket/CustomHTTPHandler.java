/*
 * A Netty inbound handler that acts only on full HTTP requests; any other message passes straight
 * through. It works out the client's address from a configured header or from the socket and
 * stores it in the channel's CLIENT_IP attribute for later handlers. The request is then either
 * answered with 403 and the channel closed, or passed on down the pipeline.
 */
package server.websocket;

import com.eu.habbo.Emulator;

import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.FullHttpRequest;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpResponseStatus;

import java.net.InetSocketAddress;

import server.Main;
import server.utils.Utils;
import server.websocket.client.WebSocketClientManager;

/**
 * Checks the upgrade request before the WebSocket handshake: records the client's address and
 * refuses banned addresses and origins outside the whitelist with 403.
 */
public class CustomHTTPHandler extends ChannelInboundHandlerAdapter {

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        if (msg instanceof FullHttpRequest) {
            FullHttpRequest request = (FullHttpRequest) msg;

            String ipHeader = Emulator.getConfig().getValue("ws.ip.header", "");
            String ip = (!ipHeader.isEmpty() && request.headers().contains(ipHeader))
                    ? request.headers().get(ipHeader).split(",")[0].trim()
                    : ((InetSocketAddress) ctx.channel().remoteAddress()).getAddress().getHostAddress();
            // The address is stored before the checks, so refused requests get it as well.
            ctx.channel().attr(WebSocketClientManager.CLIENT_IP).set(ip);

            String origin = request.headers().get(HttpHeaderNames.ORIGIN);
            // A request without an Origin header skips the whitelist, and only the banned-address
            // list applies to it.
            if (Main.bannedIps.contains(ip) || (origin != null && !isOriginAllowed(origin))) {
                // The refused request is not passed on, so this handler must release it itself.
                request.release();
                ctx.writeAndFlush(new DefaultFullHttpResponse(request.protocolVersion(), HttpResponseStatus.FORBIDDEN))
                        .addListener(ChannelFutureListener.CLOSE);
                return;
            }
        }

        // Allowed requests and every message that is not a full HTTP request continue down the
        // pipeline.
        super.channelRead(ctx, msg);
    }

    private static boolean isOriginAllowed(String origin) {
        try {
            // The whitelist setting is a comma-separated list. Any exception while reading the
            // origin's domain counts as not allowed.
            return Utils.isWhitelisted(Utils.getDomainNameFromUrl(origin), Emulator.getConfig().getValue("ws.whitelist", "*").split(","));
        } catch (Exception e) {
            return false;
        }
    }
}
