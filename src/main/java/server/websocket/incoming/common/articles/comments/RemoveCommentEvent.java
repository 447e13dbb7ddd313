/*
 * Lets a logged-in client delete one of their own comments from an article. The article's
 * deleteMyComment, called with the client's account id, must succeed first. Only then is the
 * comment deleted from the database through ArticleDao. Replies go under "removeCommentResponse".
 */
package server.websocket.incoming.common.articles.comments;

import server.Main;
import server.data.classes.article.Article;
import server.data.queries.ArticleDao;
import server.websocket.client.WebSocketClient;
import server.websocket.incoming.IncomingWebMessage;
import server.websocket.outgoing.common.misc.DataComposer;

public class RemoveCommentEvent extends IncomingWebMessage<RemoveCommentEvent.JSONRemoveCommentEvent> {
    public RemoveCommentEvent() {
        super(JSONRemoveCommentEvent.class);
    }

    @Override
    public void handle(WebSocketClient client, JSONRemoveCommentEvent message) throws InterruptedException {
        if(client.getAccount() != null) {
            Article article = Main.website.getArticleManager().getArticle(message.newId);
            if(article != null) {
                // When deleteMyComment returns false, nothing is deleted in the database and no
                // reply is sent.
                if(article.deleteMyComment(message.commentId, client.getAccount().getId())){
                    // By this point deleteMyComment has already succeeded, so a failed database
                    // delete still replies "Algo salio mal".
                    if(ArticleDao.deleteComment(message.commentId)) {
                        client.sendMessage(new DataComposer("removeCommentResponse", "Comentario borrado con exito"));
                    } else {
                        client.sendMessage(new DataComposer("removeCommentResponse", "Algo salio mal"));
                    }
                }
            } else {
                client.sendMessage(new DataComposer("removeCommentResponse", "Esta noticia no existe"));
            }
        }
    }

    /**
     * Payload for handle. newId is the article id and commentId is the comment to remove.
     */
    static class JSONRemoveCommentEvent {
        int newId;
        int commentId;
    }
}
