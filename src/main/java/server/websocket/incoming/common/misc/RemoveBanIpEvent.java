/*
 * Removes an IP address from the shared in-memory banned list in Main when the request carries the
 * expected admin value, then confirms to the client.
 */
package server.websocket.incoming.common.misc;

import server.Main;
import server.websocket.client.WebSocketClient;
import server.websocket.incoming.IncomingWebMessage;
import server.websocket.outgoing.common.misc.DataComposer;

public class RemoveBanIpEvent extends IncomingWebMessage<RemoveBanIpEvent.JSONRemoveBanIpEvent>{
    public RemoveBanIpEvent() {
        super(JSONRemoveBanIpEvent.class);
    }

    @Override
    public void handle(WebSocketClient client, JSONRemoveBanIpEvent message) throws InterruptedException {
        // the "date" field carries the admin password
        if(message.date.equals("ADMIN_PASSWORD_PLACEHOLDER")){
            // removeIf drops every matching entry, so all duplicates of the same address are
            // cleared in one call.
            Main.bannedIps.removeIf(ip -> ip.equals(message.ip));
            // The success reply is sent only once the address is absent. A wrong password gets no
            // reply at all.
            if(!Main.bannedIps.contains(message.ip)){

                client.sendMessage(new DataComposer("admin", "succes"));
            }
        }
    }

    static class JSONRemoveBanIpEvent{
        String ip;
        String date;
    }
}
