/*
 * Compares a code sent by the client with the configured maintenance key and replies "ok" on a
 * match or "error" otherwise. The client uses this to get past the maintenance screen.
 */
package server.websocket.incoming.common.misc;

import com.eu.habbo.Emulator;

import server.websocket.client.WebSocketClient;
import server.websocket.incoming.IncomingWebMessage;
import server.websocket.outgoing.common.misc.MaintenanceResponseComposer;

public class MaintenanceEvent extends IncomingWebMessage<MaintenanceEvent.JSONMaintenance>{
    public MaintenanceEvent() {
        super(MaintenanceEvent.JSONMaintenance.class);
    }

    @Override
    public void handle(WebSocketClient client, JSONMaintenance message) throws InterruptedException {

        // The match is exact and case-sensitive through String.equals. The incoming code is the
        // receiver, so a message without a code field throws before any reply is sent.
        if(message.code.equals(Emulator.getConfig().getValue("one.maintenance.key"))){
            client.sendMessage(new MaintenanceResponseComposer("ok"));
        }else {
            client.sendMessage(new MaintenanceResponseComposer("error"));
        }

    }

   /**
    * The incoming JSON is mapped onto this shape, and only the code field is read.
    */
   static class JSONMaintenance{
        String code;
    }
}
