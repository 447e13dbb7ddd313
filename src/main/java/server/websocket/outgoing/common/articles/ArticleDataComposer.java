/*
 * Builds a "newdata" message carrying one article and its comment list, each serialised to JSON
 * text by the shared JsonFactory instance.
 */
package server.websocket.outgoing.common.articles;

import com.google.gson.JsonPrimitive;

import java.util.List;

import server.data.classes.article.Article;
import server.data.classes.article.Comments;
import server.utils.JsonFactory;
import server.websocket.outgoing.OutgoingWebMessage;

public class ArticleDataComposer extends OutgoingWebMessage {

    public ArticleDataComposer(Article news, List<Comments> comments) {
        super("newdata");

        // The serialised JSON is wrapped as a string primitive, so the client receives a string
        // and must parse it a second time to get objects.
        this.data.add("new", new JsonPrimitive(JsonFactory.getInstance().toJson(news)));
        this.data.add("comments", new JsonPrimitive(JsonFactory.getInstance().toJson(comments)));
    }

}
