/*
 * Runs a once-per-day prize spin for a logged-in account, using the shared Globals.dailySpins list
 * as the record of past spins. If the account has no spin younger than 86400 seconds, a new spin
 * is recorded and a prize is drawn by weight from Globals.prizes. The prize item is then created
 * for the account and, when the user is online in the game, pushed into their inventory. The
 * client gets the prize's roulette id, or 0 while an earlier spin is still active.
 */
package server.websocket.incoming.common.dailyspin;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.items.Item;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.habbohotel.users.HabboItem;
import com.eu.habbo.messages.outgoing.catalog.PurchaseOKComposer;
import com.eu.habbo.messages.outgoing.inventory.AddHabboItemComposer;
import com.eu.habbo.messages.outgoing.inventory.InventoryRefreshComposer;

import java.util.Random;

import server.data.classes.dailyspin.Globals;
import server.data.classes.dailyspin.Prize;
import server.data.classes.dailyspin.Spin;
import server.websocket.client.WebSocketClient;
import server.websocket.incoming.IncomingWebMessage;
import server.websocket.outgoing.common.dailyspin.DailySpinResponseComposer;

public class DailySpinEvent extends IncomingWebMessage<Object> {

    public DailySpinEvent() {
        super(Object.class);
    }


    @Override
    public void handle(WebSocketClient client, Object message) throws InterruptedException {
        if(client.getAccount() == null)
            return;
        // The window is 60 * 60 * 24 = 86400 seconds: a spin at timestamp 1000 blocks new spins
        // while the current timestamp is below 87400.
        Spin spin = Globals.dailySpins.stream().filter(x -> x.userId == client.getAccount().getId() && (x.timestamp + (60 * 60 * 24)) > Emulator.getIntUnixTimestamp()).findFirst().orElse(null);
        if(spin == null){
            // The spin is recorded before the draw, so a null prize or a missing item still uses
            // up the day's spin.
            Globals.dailySpins.add(new Spin(client.getAccount().getId(), Emulator.getIntUnixTimestamp()));
            Prize prize = generatePrize();
            if(prize != null){
                Item baseItem = Emulator.getGameEnvironment().getItemManager().getItem(prize.itemId);

                if (baseItem != null) {
                    int accountId = client.getAccount().getId();
                    HabboItem item = Emulator.getGameEnvironment().getItemManager().createItem(accountId, baseItem, 0, 0, "");
                    if(item != null){
                        Habbo habbo = Emulator.getGameEnvironment().getHabboManager().getHabbo(accountId);
                        // When the user is not online, the item is still created but no in-game
                        // messages are sent.
                        if (habbo != null) {
                            habbo.getClient().sendResponse(new AddHabboItemComposer(item));
                            habbo.getClient().getHabbo().getInventory().getItemsComponent().addItem(item);
                            habbo.getClient().sendResponse(new PurchaseOKComposer(null));
                            habbo.getClient().sendResponse(new InventoryRefreshComposer());
                        }
                    }
                }
                // The roulette id is sent even when the base item or the created item was null.
                client.sendMessage(new DailySpinResponseComposer(prize.rouletteId));
            }
        }
        else {
            client.sendMessage(new DailySpinResponseComposer(0));
        }
    }

    /**
     * Weighted draw: with percentages 50, 30 and 20 the total is 100, and randomNumber falls in
     * 1..100. Values 1–50 pick the first prize, 51–80 the second and 81–100 the third. The total
     * must be positive, because Random.nextInt throws IllegalArgumentException for a bound of
     * zero.
     */
    public static Prize generatePrize(){
        int totalPercentage = 0;
        for(Prize prize : Globals.prizes){
            totalPercentage += prize.percentage;
        }

        Random random = new Random();
        int randomNumber = random.nextInt(totalPercentage) + 1;

        int accumulatedPercentage = 0;
        for (Prize prize : Globals.prizes) {
            accumulatedPercentage += prize.percentage;
            if (randomNumber <= accumulatedPercentage) {
                return prize;
            }
        }

        return null;
    }

}
