/*
 * Runs the site's web socket server on top of the emulator's Server base class and maps message
 * header strings to handler classes. Construction loads an optional TLS context, fills the header
 * map and is stored in a static singleton that WebSocketChannelReadRunnable reads through
 * getInstance. initializePipeline builds each accepted channel's Netty pipeline: optional TLS,
 * HTTP decoding and aggregation, a custom HTTP handler, the web socket handshake, idle detection
 * and finally the message handler. Dispose tears down clients and registrations and clears the
 * singleton so the next getInstance builds a new server.
 */
package server.websocket;

import com.eu.habbo.Emulator;
import com.eu.habbo.networking.Server;

import gnu.trove.map.hash.THashMap;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.http.HttpObjectAggregator;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.codec.http.websocketx.WebSocketServerProtocolHandler;
import io.netty.handler.ssl.SslContext;
import io.netty.handler.timeout.IdleStateHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import server.websocket.client.WebSocketClientManager;
import server.websocket.incoming.IncomingWebMessage;
import server.websocket.incoming.common.account.ChangePasswordEvent;
import server.websocket.incoming.common.account.ChangeSettingsEvent;
import server.websocket.incoming.common.account.GetAccountSettings;
import server.websocket.incoming.common.articles.AllArticlesEvent;
import server.websocket.incoming.common.articles.GetArticleEvent;
import server.websocket.incoming.common.articles.LastArticlesEvent;
import server.websocket.incoming.common.articles.comments.DeleteCommentByUserEvent;
import server.websocket.incoming.common.articles.comments.InsertCommentEvent;
import server.websocket.incoming.common.articles.comments.RemoveCommentEvent;
import server.websocket.incoming.common.auths.AuthEvent;
import server.websocket.incoming.common.auths.LoginEvent;
import server.websocket.incoming.common.auths.RegisterEvent;
import server.websocket.incoming.common.catalog.UpdatePriceItemEvent;
import server.websocket.incoming.common.community.CommunityEvent;
import server.websocket.incoming.common.community.StaffsEvent;
import server.websocket.incoming.common.community.TopsEvent;
import server.websocket.incoming.common.community.VipsEvent;
import server.websocket.incoming.common.dailyspin.DailySpinEvent;
import server.websocket.incoming.common.dailyspin.DailySpinPrizesEvent;
import server.websocket.incoming.common.lottery.LotteryInfoEvent;
import server.websocket.incoming.common.lottery.LotteryRequestEvent;
import server.websocket.incoming.common.misc.InitEvent;
import server.websocket.incoming.common.misc.MaintenanceEvent;
import server.websocket.incoming.common.misc.PingEvent;
import server.websocket.incoming.common.misc.RemoveBanIpEvent;
import server.websocket.incoming.common.misc.Updates;
import server.websocket.incoming.common.profile.ProfileEvent;
import server.websocket.incoming.common.profile.UpdateProfileEvent;
import server.websocket.incoming.common.shop.ShopSuccessEvent;
import server.websocket.incoming.common.stories.CreateStoryEvent;
import server.websocket.incoming.common.stories.DeleteStoryEvent;
import server.websocket.incoming.common.stories.GetStoriesEvent;
import server.websocket.incoming.common.tweets.CommentTweetEvent;
import server.websocket.incoming.common.tweets.CreateTweetEvent;
import server.websocket.incoming.common.tweets.DeleteCommentTweetEvent;
import server.websocket.incoming.common.tweets.DeleteTweetByUserEvent;
import server.websocket.incoming.common.tweets.DeleteTweetEvent;
import server.websocket.incoming.common.tweets.LikeCommentTweetEvent;
import server.websocket.incoming.common.tweets.LikeTweetEvent;
import server.websocket.incoming.common.tweets.ReactionEvent;
import server.websocket.incoming.common.tweets.TweetsEvent;
import server.websocket.security.SSLCertificateLoader;

public class WebSocketManager extends Server {
    /**
     * Shared singleton; set by Init or lazily by getInstance, and reset to null by Dispose.
     */
    public static WebSocketManager instance;
    private final WebSocketClientManager clientManager;
    /**
     * Maps the header string from the client's JSON envelope to a handler class; a new instance is
     * created for each incoming message.
     */
    private final THashMap<String, Class<? extends IncomingWebMessage>> incomingMessages = new THashMap<>();

    private final SslContext context;
    /**
     * True only when a TLS context was loaded, in which case every channel gets a TLS handler
     * first.
     */
    private final boolean SSL;


    private static final Logger LOGGER = LoggerFactory.getLogger(WebSocketManager.class);
    public WebSocketManager() throws Exception {
        super("WebSocketCMS Server", "0.0.0.0", 2087, 2, 4);
        clientManager = new WebSocketClientManager();
        // The certificate password comes from the ws.cert.pass config value, defaulting to an
        // empty string; a null context leaves the server on unencrypted web sockets.
        context = SSLCertificateLoader.getContext(Emulator.getConfig().getValue("ws.cert.pass",""));
        SSL = context != null;

        // Handlers are registered in the constructor so the map is full before any channel can
        // deliver a message.
        this.initializeMessages();

    }

    /**
     * Eagerly creates the singleton; a failure is only printed and leaves instance unchanged, so
     * getInstance will try again later.
     */
    public static void Init(){

        try {
            instance = new WebSocketManager();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void initializePipeline() {
        super.initializePipeline();
        // Each accepted socket gets its own pipeline; handler order matters because each one
        // consumes what the previous one produces.
        this.serverBootstrap.childHandler(new ChannelInitializer<SocketChannel>() {
            @Override
            public void initChannel(SocketChannel ch) throws Exception {

                if (SSL) {
                    // TLS has to come first so every later handler sees decrypted bytes.
                    ch.pipeline().addLast(context.newHandler(ch.alloc()));
                }
                ch.pipeline().addLast(new HttpServerCodec());
                // Merges HTTP parts into whole requests with bodies up to 65536 bytes, so the
                // handlers after it receive complete requests.
                ch.pipeline().addLast(new HttpObjectAggregator(65536));
                ch.pipeline().addLast(new CustomHTTPHandler());
                // Performs the web socket upgrade for requests on path "/" and afterwards handles
                // control frames, passing data frames on.
                ch.pipeline().addLast(new WebSocketServerProtocolHandler("/", true));
                // Fires idle events after 60 seconds without reads or 30 seconds without writes;
                // the third value 0 turns the all-idle check off.
                ch.pipeline().addLast(new IdleStateHandler(60, 30, 0));
                // Last in the pipeline, so it receives frames only after the handshake has
                // completed.
                ch.pipeline().addLast(new WebSocketMessageHandler());
            }
        });
    }


    /**
     * Keys must match the header field sent by the client. Mapping "cleanlistxd" makes the lookup
     * in WebSocketChannelReadRunnable succeed, so that header reaches its own branch there and its
     * PingEvent handler is never called; the "ping" handler is likewise never called because that
     * branch returns first.
     */
    public void initializeMessages(){
        this.registerMessage("auth", AuthEvent.class);
        this.registerMessage("login", LoginEvent.class);
        this.registerMessage("register", RegisterEvent.class);
        this.registerMessage("tops", TopsEvent.class);
        this.registerMessage("staff", StaffsEvent.class);
        this.registerMessage("topsCommunity", CommunityEvent.class);
        this.registerMessage("vipsEvent", VipsEvent.class);
        this.registerMessage("news", LastArticlesEvent.class);

        this.registerMessage("article", GetArticleEvent.class);
        this.registerMessage("allnew", AllArticlesEvent.class);
        this.registerMessage("newComment", InsertCommentEvent.class);
        this.registerMessage("removeComment", RemoveCommentEvent.class);
        this.registerMessage("dcomment", DeleteCommentByUserEvent.class);


        this.registerMessage("tweets", TweetsEvent.class);
        this.registerMessage("createTweet", CreateTweetEvent.class);
        this.registerMessage("deleteTweet", DeleteTweetEvent.class);
        this.registerMessage("addReaction", ReactionEvent.class);
        this.registerMessage("dtweet", DeleteTweetByUserEvent.class);
        this.registerMessage("commentTweet", CommentTweetEvent.class);
        this.registerMessage("deleteCommentTweet", DeleteCommentTweetEvent.class);
        this.registerMessage("likeTweet", LikeTweetEvent.class);
        this.registerMessage("likeCommentTweet", LikeCommentTweetEvent.class);

        this.registerMessage("dailySpin", DailySpinEvent.class);
        this.registerMessage("dailySpinPrizes", DailySpinPrizesEvent.class);
        this.registerMessage("lotteryInfo", LotteryInfoEvent.class);
        this.registerMessage("lotteryRequest", LotteryRequestEvent.class);
        this.registerMessage("createStory", CreateStoryEvent.class);
        this.registerMessage("deleteStory", DeleteStoryEvent.class);
        this.registerMessage("getStories", GetStoriesEvent.class);
        this.registerMessage("changePassword", ChangePasswordEvent.class);
        this.registerMessage("settings",  GetAccountSettings.class);
        this.registerMessage("changeSettings", ChangeSettingsEvent.class);
        this.registerMessage("shopSuccess", ShopSuccessEvent.class);

        this.registerMessage("getProfile", ProfileEvent.class);
        this.registerMessage("updateProfile", UpdateProfileEvent.class);

        this.registerMessage("ping", PingEvent.class);

        this.registerMessage("upd4te", Updates.class);

        this.registerMessage("updateRarePrice", UpdatePriceItemEvent.class);

        this.registerMessage("maintenance", MaintenanceEvent.class);

        this.registerMessage("init", InitEvent.class);

        this.registerMessage("removeBanIp", RemoveBanIpEvent.class);
        this.registerMessage("cleanlistxd", PingEvent.class);




    }

    public void registerMessage(String key, Class<? extends IncomingWebMessage> message){
        // A second registration with the same key replaces the earlier class.
        this.incomingMessages.put(key, message);

    }

    /**
     * Returns the live map, so changes made by callers affect dispatch.
     */
    public THashMap<String, Class<? extends IncomingWebMessage>> getIncomingMessages() {
        return incomingMessages;
    }

    public static WebSocketManager getInstance() {

        // Lazy creation; if the constructor throws, the message is logged, null is returned and
        // the next call tries again.
        if (instance == null) {
            try {
                instance = new WebSocketManager();
            } catch (Exception ex) {
                LOGGER.info(ex.getMessage());
            }
        }

        return instance;
    }

    public WebSocketClientManager getClientManager() {
        return clientManager;
    }

    public boolean isSSL() {
        return SSL;
    }

    public void Dispose(){
        // Clearing instance after the cleanup lets a later getInstance build a fresh server with a
        // new client manager and new registrations.
        this.clientManager.dispose();
        this.incomingMessages.clear();
        instance = null;
    }
}
