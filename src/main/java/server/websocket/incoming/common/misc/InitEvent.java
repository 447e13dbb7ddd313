/*
 * Answers a client's init message with the server's maintenance state, read from the emulator
 * config as an integer flag.
 */
package server.websocket.incoming.common.misc;

import com.eu.habbo.Emulator;

import server.websocket.client.WebSocketClient;
import server.websocket.incoming.IncomingWebMessage;
import server.websocket.outgoing.common.misc.MaintenanceComposer;

public class InitEvent extends IncomingWebMessage<Object>{

    public InitEvent() {
        super(Object.class);
    }

    @Override
    public void handle(WebSocketClient client, Object message) throws InterruptedException {

        // A flag of 0 sends "no". Any other value, such as 1 or -1, sends "yes", so only zero
        // means the site is open.
        if(Emulator.getConfig().getInt("one.maintenance") == 0){
            client.sendMessage(new MaintenanceComposer("no"));
        }else {
            client.sendMessage(new MaintenanceComposer("yes"));
        }
    }
}
