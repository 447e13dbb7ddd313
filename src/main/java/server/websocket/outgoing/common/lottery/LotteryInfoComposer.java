/*
 * Builds a "lotteryInfo" message with the current jackpot prize and date, read from static lottery
 * Globals. It adds the requesting user's own lottery entry when one exists.
 */
package server.websocket.outgoing.common.lottery;

import com.google.gson.JsonPrimitive;

import server.data.classes.lottery.Globals;
import server.data.classes.lottery.Lottery;
import server.utils.JsonFactory;
import server.websocket.outgoing.OutgoingWebMessage;

public class LotteryInfoComposer extends OutgoingWebMessage {

    public LotteryInfoComposer(int userId) {
        super("lotteryInfo");

        this.data.add("jackpot", new JsonPrimitive(Globals.jackpotPrize));
        this.data.add("date", new JsonPrimitive(Globals.jackpotDate));

        // The search stops at the first entry whose userId matches, so if one user has several
        // entries only the first in list order is sent.
        Lottery lotteryFound = Globals.lotteries.stream().filter(x -> x.userId == userId).findFirst().orElse(null);

        // Without a matching entry the "lottery" key is simply absent. It is not null or empty.
        if (lotteryFound != null) {
            this.data.add("lottery", new JsonPrimitive(JsonFactory.getInstance().toJson(lotteryFound)));
        }
    }

}
