/*
 * Adds a comment to an article for a logged-in client. Checks run in this order: an anti-spam
 * cooldown, whether the article exists, a minimum length and the game's word filter. Only after
 * these does ArticleDao insert the comment. A successful insert starts a new cooldown and adds the
 * comment to the cached article. Each outcome replies under "CommentResponse", and clients with no
 * account get no reply.
 */
package server.websocket.incoming.common.articles.comments;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.modtool.WordFilter;

import server.Main;
import server.data.classes.article.Article;
import server.data.classes.article.Comments;
import server.data.classes.cooldown.CooldownManager;
import server.data.classes.cooldown.CooldownType;
import server.data.queries.ArticleDao;
import server.websocket.client.WebSocketClient;
import server.websocket.incoming.IncomingWebMessage;
import server.websocket.outgoing.common.misc.DataComposer;

public class InsertCommentEvent extends IncomingWebMessage<InsertCommentEvent.JSONInsertCommentEvent> {
    public InsertCommentEvent() {
        super(JSONInsertCommentEvent.class);
    }

    @Override
    public void handle(WebSocketClient client, JSONInsertCommentEvent message) throws InterruptedException {
        if(client.getAccount() != null) {
            CooldownManager cm = Main.website.getCooldownManager();
            // While the cooldown is running, the request is refused before the article or text is
            // looked at.
            if(cm.isOnCooldown(client, CooldownType.ANTISPAM)) {
                client.sendMessage(new DataComposer("CommentResponse", "cooldown"));
            } else {
                Article article = Main.website.articleManager.getArticle(message.id);
                // Newlines are removed before the length check, so "hello\n" becomes "hello" with
                // length 5 and is rejected as too short.
                String text = message.message.replace("\n", "");
                if(article != null) {
                    if (text.length() > 5) {
                        WordFilter word = Emulator.getGameEnvironment().getWordFilter();
                        String messageFilter = word.filter(text, null);
                        // Any change the filter makes, even one word, rejects the whole comment
                        // rather than posting the filtered text.
                        if(text.equals(messageFilter)) {
                            Comments comment = ArticleDao.insertComment(article, text, client.getAccount());
                            if (comment != null) {
                                // The cooldown starts only after a successful insert, so refused
                                // or failed comments don't block the user from trying again.
                                cm.setCooldown(client, CooldownType.ANTISPAM, 15);
                                // The in-memory article is updated only after the database insert
                                // returns a comment.
                                article.addComment(comment);
                                client.sendMessage(new DataComposer("CommentResponse", "Comentario creado con exito"));
                            } else {
                                client.sendMessage(new DataComposer("CommentResponse", "Algo salio mal"));
                            }
                        } else {
                            client.sendMessage(new DataComposer("CommentResponse", "No intentes hacer publicidad"));
                        }

                    } else {
                        client.sendMessage(new DataComposer("CommentResponse", "Comentario no valido"));
                    }
                } else {
                    client.sendMessage(new DataComposer("CommentResponse", "Esta noticia no existe"));
                }
            }
        }
    }

    /**
     * Payload for handle. id is the article id and message is the comment text.
     */
    static class JSONInsertCommentEvent {
        int id;
        String message;
    }
}
