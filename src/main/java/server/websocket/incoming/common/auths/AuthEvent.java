/*
 * Handles a token-based authentication request. The client's sso value goes to tryAuthenticate. On
 * success the client gets an "authResponse" of "Success" followed by its account data. On failure
 * it gets only "Error", and no account data is sent.
 */
package server.websocket.incoming.common.auths;

import server.websocket.client.WebSocketClient;
import server.websocket.incoming.IncomingWebMessage;
import server.websocket.outgoing.common.account.GetAccountComposer;
import server.websocket.outgoing.common.misc.DataComposer;

public class AuthEvent extends IncomingWebMessage<AuthEvent.JSONAuthEvent> {

    public AuthEvent() {
        super(AuthEvent.JSONAuthEvent.class);
    }

    @Override
    public void handle(WebSocketClient client, AuthEvent.JSONAuthEvent message) {
        if (client.tryAuthenticate(message.sso)) {
            client.sendMessage(new DataComposer("authResponse", "Success"));
            client.sendMessage(new GetAccountComposer(client.getAccount()));
        } else {
            client.sendMessage(new DataComposer("authResponse", "Error"));
        }
    }

    static class JSONAuthEvent {
        String sso;
    }
}
