/*
 * Wraps one Netty channel for a web client and holds the account set once tryAuthenticate
 * succeeds, plus an open cache map. Outgoing messages are turned into JSON and written as text
 * frames. getChannelIp looks for the address in three places in turn: a channel attribute set by
 * WebSocketClientManager, the socket's remote address, then the address stored for the account.
 * dispose closes the channel and drops the account.
 */
package server.websocket.client;

import gnu.trove.map.hash.THashMap;

import io.netty.channel.Channel;
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame;

import java.net.InetSocketAddress;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import server.data.classes.account.Account;
import server.data.queries.AccountDao;
import server.utils.JsonFactory;
import server.utils.Utils;
import server.websocket.outgoing.OutgoingWebMessage;

public class WebSocketClient {
    private final Channel channel;
    private Account account;
    /**
     * Public per-client map created with initial capacity 0; nothing in this class reads or writes
     * it after construction.
     */
    public THashMap<String, Object> cache;

    private static final Logger LOGGER = LoggerFactory.getLogger(WebSocketClient.class);

    public WebSocketClient(Channel channel) {
        this.cache = new THashMap<>(0);
        this.channel = channel;
    }

    public void sendMessage(OutgoingWebMessage message) {
        // A closed channel or a null message is dropped silently and the caller gets no signal
        // that nothing was sent.
        if (this.channel.isOpen()) {
            if (message == null) {
                return;
            }

            // voidPromise avoids allocating a future for each write; the write is only buffered
            // until the flush on the next line sends it.
            this.channel.write(new TextWebSocketFrame(JsonFactory.getInstance().toJson(message)), this.channel.voidPromise());
            this.channel.flush();
        }
    }

    /**
     * Succeeds only when the ticket resolves to an account and Utils.checkForBan returns true for
     * its id; on either failure the current account is left as it was.
     */
    public boolean tryAuthenticate(String authTicket) {
        Account user = AccountDao.loadAccount(authTicket);

        if (user == null) {
            return false;
        }

        if (!Utils.checkForBan(user.getId())) {
            return false;
        }

        this.account = user;
        return true;
    }

    public Channel getChannel() {
        return this.channel;
    }

    public String getChannelIp() {
        String ipAddress = "0.0.0.0";

        // A CLIENT_IP attribute on the channel wins over every other source.
        if (this.channel.hasAttr(WebSocketClientManager.CLIENT_IP)) {
            return this.channel.attr(WebSocketClientManager.CLIENT_IP).get();
        }

        // Before authentication the address comes straight from the socket.
        if (this.account == null) {
            return ((InetSocketAddress) this.channel.remoteAddress()).getAddress().getHostAddress();
        }

        if (this.getAccount() != null) {
            ipAddress = AccountDao.getIpAddress(this.account.getId());
        }

        return ipAddress;
    }

    public Account getAccount() {
        return this.account;
    }

    public Account setAccount(Account account) {
        return this.account = account;
    }

    /**
     * Exceptions from close are only logged, so callers never see them; if close throws, the
     * account is not cleared.
     */
    public void dispose() {
        try {
            this.channel.close();
            this.account = null;
        } catch (Exception ex) {
            LOGGER.info(ex.getMessage());
        }
    }
}
