// Stand-in for the hotel emulator's netty server base (not part of the plug-in).
package com.eu.habbo.networking;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;

/**
 * Binds a netty server but ignores its name argument; initializePipeline must run before connect,
 * which blocks until bound, and stop closes any bound channel before shutting both groups.
 */
public abstract class Server {
    protected final ServerBootstrap serverBootstrap;
    protected final EventLoopGroup bossGroup;
    protected final EventLoopGroup workerGroup;
    private final String host;
    private final int port;
    private Channel channel;

    public Server(String name, String host, int port, int bossGroupThreads, int workerGroupThreads) throws Exception {
        this.host = host;
        this.port = port;
        this.bossGroup = new NioEventLoopGroup(bossGroupThreads);
        this.workerGroup = new NioEventLoopGroup(workerGroupThreads);
        this.serverBootstrap = new ServerBootstrap();
    }

    public void initializePipeline() {
        this.serverBootstrap.group(this.bossGroup, this.workerGroup);
        this.serverBootstrap.channel(NioServerSocketChannel.class);
        this.serverBootstrap.option(ChannelOption.SO_REUSEADDR, true);
        this.serverBootstrap.childOption(ChannelOption.TCP_NODELAY, true);
        this.serverBootstrap.childOption(ChannelOption.SO_KEEPALIVE, true);
    }

    public void connect() throws InterruptedException {
        this.channel = this.serverBootstrap.bind(this.host, this.port).sync().channel();
    }

    public void stop() {
        if (this.channel != null) {
            this.channel.close().syncUninterruptibly();
        }
        this.workerGroup.shutdownGracefully();
        this.bossGroup.shutdownGracefully();
    }

    public String getHost() {
        return this.host;
    }

    public int getPort() {
        return this.port;
    }
}
