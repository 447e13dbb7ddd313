/*
 * Builds a "staff" message holding a staff list and a rank list, each serialised to a JSON string.
 */
package server.websocket.outgoing.common.community;

import com.google.gson.JsonPrimitive;

import java.util.List;

import server.data.classes.community.data.Ranks;
import server.data.classes.community.data.Staffs;
import server.utils.JsonFactory;
import server.websocket.outgoing.OutgoingWebMessage;

public class StaffsComposer extends OutgoingWebMessage {

    public StaffsComposer(List<Staffs> staffs, List<Ranks> ranks) {
        super("staff");

        // Both lists are encoded by the shared JsonFactory and sent as string primitives, so
        // clients parse each value again.
        this.data.add("staffs", new JsonPrimitive(JsonFactory.getInstance().toJson(staffs)));
        this.data.add("ranks", new JsonPrimitive(JsonFactory.getInstance().toJson(ranks)));
    }

}
