/*
 * Admin action that deletes every comment one user has made on one article. The request must carry
 * a value equal to the non-empty "one.admin.key" config entry, and otherwise it is ignored with no
 * reply. Each comment is deleted through ArticleDao first, and is taken out of the article's
 * in-memory list only if that call succeeds. The reply, sent as "DeleteComment", reports the count
 * or the reason nothing was done.
 */
package server.websocket.incoming.common.articles.comments;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.HabboInfo;
import com.eu.habbo.habbohotel.users.HabboManager;

import java.util.ArrayList;

import server.Main;
import server.data.classes.article.Article;
import server.data.classes.article.Comments;
import server.data.queries.ArticleDao;
import server.websocket.client.WebSocketClient;
import server.websocket.incoming.IncomingWebMessage;
import server.websocket.outgoing.common.misc.DataComposer;

public class DeleteCommentByUserEvent extends IncomingWebMessage<DeleteCommentByUserEvent.JSONDeleteCommentByUserEvent> {
    public DeleteCommentByUserEvent() {
        super(JSONDeleteCommentByUserEvent.class);
    }

    @Override
    public void handle(WebSocketClient client, JSONDeleteCommentByUserEvent message) throws InterruptedException {
        // An empty or unset key rejects every request, so the action stays off until the key is
        // configured.
        String key = Emulator.getConfig().getValue("one.admin.key", "");
        if(!key.isEmpty() && key.equals(message.data)) {
            // Users are looked up by name among offline infos, so the author doesn't need to be
            // online.
            HabboInfo habbo = HabboManager.getOfflineHabboInfo(message.username);
            if(habbo != null) {
                Article article = Main.website.articleManager.getArticle(message.article);
                if(article == null) {
                    client.sendMessage(new DataComposer("DeleteComment", "Esta noticia no existe"));
                    return;
                }

                int i = 0;
                // The loop runs over a copy because matching comments are removed from
                // article.comments inside it.
                for (Comments comment : new ArrayList<>(article.comments)) {
                    if(comment.getAccount().getId() == habbo.getId()) {
                        if(ArticleDao.deleteComment(comment.getId())){
                            article.comments.remove(comment);
                            // i counts only comments whose database delete succeeded; for example,
                            // three matches with one failed delete reports 2.
                            i++;
                        }
                    }
                }
                if(i == 0)
                    client.sendMessage(new DataComposer("DeleteComment", "Este usuario no tiene Comments"));
                else
                    client.sendMessage(new DataComposer("DeleteComment", "Se eliminaron (" +i +") Comment del usuario: " +habbo.getUsername()));

            } else {
                client.sendMessage(new DataComposer("DeleteComment", "Este usuario no existe"));
            }
        }
    }

    /**
     * Payload for handle. article is the article id and data is the admin key.
     */
    static class JSONDeleteCommentByUserEvent {
        String username;
        int article;
        String data;
    }
}
