/*
 * Answers a settings request by sending the client's account settings. The message body is
 * ignored.
 */
package server.websocket.incoming.common.account;

import server.websocket.client.WebSocketClient;
import server.websocket.incoming.IncomingWebMessage;
import server.websocket.outgoing.common.account.AccountSettingsComposer;

public class GetAccountSettings extends IncomingWebMessage<Object> {
    public GetAccountSettings() {
        super(Object.class);
    }

    @Override
    public void handle(WebSocketClient client, Object message) throws InterruptedException {
        // A client that has no account yet gets no reply at all.
        if (client.getAccount() != null) {
            client.sendMessage(new AccountSettingsComposer(client.getAccount()));
        }
    }
}
