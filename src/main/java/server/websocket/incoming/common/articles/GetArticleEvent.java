/*
 * Returns one article with its comments to the client, looked up by id in the website's article
 * manager. Unknown ids get no reply at all. No login is required.
 */
package server.websocket.incoming.common.articles;

import server.Main;
import server.data.classes.article.Article;
import server.websocket.client.WebSocketClient;
import server.websocket.incoming.IncomingWebMessage;
import server.websocket.outgoing.common.articles.ArticleDataComposer;

public class GetArticleEvent extends IncomingWebMessage<GetArticleEvent.JSONGetArticleEvent> {
    public GetArticleEvent() {
        super(JSONGetArticleEvent.class);
    }

    @Override
    public void handle(WebSocketClient client, JSONGetArticleEvent message) throws InterruptedException {
        Article article = Main.website.articleManager.getArticle(message.id);
        if (article == null) {
            return;
        }

        // The comment list is passed separately from the article it belongs to.
        client.sendMessage(new ArticleDataComposer(article, article.comments));
    }

    static class JSONGetArticleEvent {
        int id;
    }
}
