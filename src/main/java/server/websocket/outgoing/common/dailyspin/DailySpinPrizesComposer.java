/*
 * Builds a "dailySpinPrizes" message listing the prize table that is stored statically in the
 * daily-spin Globals.
 */
package server.websocket.outgoing.common.dailyspin;

import com.google.gson.JsonPrimitive;

import server.data.classes.dailyspin.Globals;
import server.utils.JsonFactory;
import server.websocket.outgoing.OutgoingWebMessage;

public class DailySpinPrizesComposer extends OutgoingWebMessage {

    public DailySpinPrizesComposer() {
        super("dailySpinPrizes");

        // The shared static list is serialised when this message is constructed, so later changes
        // to Globals.prizes do not affect a message already built.
        this.data.add("prizes", new JsonPrimitive(JsonFactory.getInstance().toJson(Globals.prizes)));
    }

}
