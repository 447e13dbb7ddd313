/*
 * Builds a "usersVips" message containing the given VIP list.
 */
package server.websocket.outgoing.common.community;

import com.google.gson.Gson;

import java.util.List;

import server.data.classes.community.data.Vips;
import server.websocket.outgoing.OutgoingWebMessage;

public class VipsComposer extends OutgoingWebMessage {

    public VipsComposer(List<Vips> vips) {
        super("usersVips");

        // toJsonTree nests the list as a real JSON array, unlike sibling composers that send
        // serialised strings. It also uses a fresh default Gson, not JsonFactory.
        this.data.add("vips", new Gson().toJsonTree(vips));
    }

}
