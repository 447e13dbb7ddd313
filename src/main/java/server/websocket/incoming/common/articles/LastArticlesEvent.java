/*
 * Sends the article manager's last articles, serialized to JSON, under the "news" key. The
 * Object-typed request body is never read.
 */
package server.websocket.incoming.common.articles;

import server.Main;
import server.utils.JsonFactory;
import server.websocket.client.WebSocketClient;
import server.websocket.incoming.IncomingWebMessage;
import server.websocket.outgoing.common.misc.DataComposer;

public class LastArticlesEvent extends IncomingWebMessage<Object> {
    public LastArticlesEvent() {
        super(Object.class);
    }

    @Override
    public void handle(WebSocketClient client, Object message) throws InterruptedException {
        client.sendMessage(new DataComposer("news", JsonFactory.getInstance().toJson(Main.website.articleManager.getLastArticles())));
    }
}
