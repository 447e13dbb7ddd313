/*
 * Credits a completed shop purchase to the logged-in account, either as a VIP subscription or as
 * an amount of one of two currency types. Each grant goes to the live in-game user when that user
 * is online, and also to the stored account, so the session and the saved data both see it. Any
 * exception is logged by its message and swallowed, and the client never gets a reply.
 */
package server.websocket.incoming.common.shop;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.Habbo;

import server.Main;
import server.data.classes.account.Account;
import server.data.queries.AccountDao;
import server.websocket.client.WebSocketClient;
import server.websocket.incoming.IncomingWebMessage;

public class ShopSuccessEvent extends IncomingWebMessage<ShopSuccessEvent.JSONShopSuccessEvent>{
    public ShopSuccessEvent() {
        super(JSONShopSuccessEvent.class);
    }

    @Override
    public void handle(WebSocketClient client, JSONShopSuccessEvent message) throws InterruptedException {
        if(client.getAccount() != null){

            try{
                Account account = client.getAccount();

                // habboOnline is null-checked in every branch, so an account with no online user
                // only gets the account-side grant.
                Habbo habboOnline = Emulator.getGameEnvironment().getHabboManager().getHabbo(account.getId());
                // The type is matched case-insensitively. Unknown types match no case and grant
                // nothing.
                switch (message.type.toUpperCase()){
                    case "VIP":
                        if(habboOnline != null){
                            // The same subscription name and duration are passed to the live stats
                            // and to AccountDao, so change both together.
                            habboOnline.getHabboStats().createSubscription("HABBO_VIP", 2678400);
                        }
                        AccountDao.createSubscription("HABBO_VIP", 2678400, account);
                        break;
                    case "KUBBITOS":
                        if(habboOnline != null){
                            // The live user and the account get the same currency id and amount.
                            // Edits to one line must be mirrored in the other, here and in the
                            // DIAMONDS case.
                            habboOnline.getHabboInfo().addCurrencyAmount(104, message.amount);
                        }
                        account.addCurrencyAmount(104, message.amount);
                        break;
                    case "DIAMONDS":
                        if(habboOnline != null){
                            habboOnline.getHabboInfo().addCurrencyAmount(5, message.amount);
                        }

                        account.addCurrencyAmount(5, message.amount);
                        break;
                }
            }catch (Exception e){
                // Only the message is logged, not the stack trace. A missing type field also ends
                // here, because toUpperCase runs inside the try.
                Main.getLogger().error(e.getMessage());
            }
        }
    }

    static class JSONShopSuccessEvent{
        String type;
        int amount;
    }
}
