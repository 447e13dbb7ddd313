/*
 * Buys one lottery ticket per account for 3500 credits, using the in-memory Globals.lotteries list
 * to tell whether the account already holds one. The credits come from the online user when
 * present, otherwise from the stored user info. The shared jackpot then grows by the same 3500 and
 * is saved. The ticket with the chosen numbers is created, added to the list and confirmed with
 * "ok", followed by fresh lottery info.
 */
package server.websocket.incoming.common.lottery;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.habbohotel.users.HabboInfo;

import server.data.classes.lottery.Globals;
import server.data.classes.lottery.Lottery;
import server.data.queries.LotteryDao;
import server.websocket.client.WebSocketClient;
import server.websocket.incoming.IncomingWebMessage;
import server.websocket.outgoing.common.lottery.LotteryInfoComposer;
import server.websocket.outgoing.common.lottery.LotteryRequestResponseComposer;

public class LotteryRequestEvent extends IncomingWebMessage<LotteryRequestEvent.JSONLotteryRequestEvent> {

    public LotteryRequestEvent() {
        super(LotteryRequestEvent.JSONLotteryRequestEvent.class);
    }

    @Override
    public void handle(WebSocketClient client, LotteryRequestEvent.JSONLotteryRequestEvent message) throws InterruptedException {
        if(client.getAccount() != null){
            // Any entry with this user id means the request is answered with "already submitted".
            Lottery lottery = Globals.lotteries.stream().filter(x -> x.userId == client.getAccount().getId()).findFirst().orElse(null);
            if(lottery == null){
                Habbo habbo = Emulator.getGameEnvironment().getHabboManager().getHabbo(client.getAccount().getId());
                if(habbo != null){
                    // Exactly 3500 credits is enough: a balance of 3500 drops to 0 and the jackpot
                    // rises by 3500.
                    if(habbo.getHabboInfo().getCredits() >= 3500) {
                        habbo.giveCredits(-3500);
                        // The jackpot is raised in memory first, then the new total is written
                        // with updateJackpot.
                        Globals.jackpotPrize += 3500;
                        LotteryDao.updateJackpot(Globals.jackpotPrize);
                        lottery = LotteryDao.createLottery(client.getAccount().getId(), message.numbers);
                        // The ticket goes into the shared list right after creation, so a later
                        // request from the same account finds it and is refused.
                        Globals.lotteries.add(lottery);
                        client.sendMessage( new LotteryRequestResponseComposer("ok"));
                        client.sendMessage(new LotteryInfoComposer(client.getAccount().getId()));
                    } else {
                        client.sendMessage(new LotteryRequestResponseComposer("no money"));
                    }
                } else {
                    // Offline path: the same steps as above, but credits are taken from the stored
                    // user info through addCredits rather than from the online user.
                    HabboInfo habboInfo = Emulator.getGameEnvironment().getHabboManager().getHabboInfo(client.getAccount().getId());
                    if(habboInfo.getCredits() >= 3500) {
                        habboInfo.addCredits(-3500);
                        Globals.jackpotPrize += 3500;
                        LotteryDao.updateJackpot(Globals.jackpotPrize);
                        lottery = LotteryDao.createLottery(client.getAccount().getId(), message.numbers);
                        Globals.lotteries.add(lottery);
                        client.sendMessage( new LotteryRequestResponseComposer("ok"));
                        client.sendMessage(new LotteryInfoComposer(client.getAccount().getId()));
                    } else {
                        client.sendMessage(new LotteryRequestResponseComposer("no money"));
                    }
                }
            } else {
                client.sendMessage(new LotteryRequestResponseComposer("already submitted"));
            }
        }
    }

    static class JSONLotteryRequestEvent {
        int[] numbers;
    }

}
