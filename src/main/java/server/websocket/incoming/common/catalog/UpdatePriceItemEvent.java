/*
 * Lets an account allowed to edit catalog prices set the credit and diamond price of a catalog
 * entry by id. It replies "NoPermissions", "Ok" or "Error" under updateCatalogPriceResponse.
 */
package server.websocket.incoming.common.catalog;

import server.data.queries.MiscDao;
import server.websocket.client.WebSocketClient;
import server.websocket.incoming.IncomingWebMessage;
import server.websocket.outgoing.common.misc.DataComposer;

public class UpdatePriceItemEvent extends IncomingWebMessage<UpdatePriceItemEvent.JSONUpdatePriceItemEvent> {

    public UpdatePriceItemEvent() {
        super(UpdatePriceItemEvent.JSONUpdatePriceItemEvent.class);
    }

    @Override
    public void handle(WebSocketClient client, UpdatePriceItemEvent.JSONUpdatePriceItemEvent message) throws InterruptedException {
        // A client with no account gets no reply at all.
        if (client.getAccount() != null) {
            if (!client.getAccount().getEditCatalogPrice()) {
                client.sendMessage(new DataComposer("updateCatalogPriceResponse", "NoPermissions"));
                return;
            }

            // The reply follows the boolean from updateRareCatalogPrice. The id, credits and
            // diamonds are passed on as received, with no range check here.
            if(MiscDao.updateRareCatalogPrice(message.id, message.credits, message.diamonds)){
                client.sendMessage(new DataComposer("updateCatalogPriceResponse", "Ok"));
            } else {
                client.sendMessage(new DataComposer("updateCatalogPriceResponse", "Error"));
            }
        }

    }

    static class JSONUpdatePriceItemEvent {
        int id;
        int credits;
        int diamonds;
    }

}
