/*
 * Registers a client when a channel opens and removes it through the current manager when the
 * channel closes. Each text frame is handled on the calling thread. A channel is closed when no
 * data has been read from it for the reader-idle time.
 */
package server.websocket;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

/**
 * Last handler of the pipeline: tracks the client of each channel and runs every text frame.
 */
public class WebSocketMessageHandler extends SimpleChannelInboundHandler<TextWebSocketFrame> {

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        WebSocketManager.getInstance().getClientManager().addClient(ctx.channel());
        super.channelActive(ctx);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        // getInstance() would build a new manager once the old one is disposed.
        if (WebSocketManager.instance != null) {
            WebSocketManager.instance.getClientManager().removeClient(ctx.channel());
        }
        super.channelInactive(ctx);
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, TextWebSocketFrame frame) {
        // run() is called directly, not submitted to a pool, so frames on one channel are handled
        // one after another, in the order they arrive.
        new WebSocketChannelReadRunnable(ctx, frame.text()).run();
    }

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        if (evt instanceof IdleStateEvent && ((IdleStateEvent) evt).state() == IdleState.READER_IDLE) {
            // Closing the channel leads to channelInactive, which removes the client. Other events
            // go on to the next handler.
            ctx.channel().close();
            return;
        }
        super.userEventTriggered(ctx, evt);
    }
}
