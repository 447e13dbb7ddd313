/*
 * Chat command that deletes every comment one user left on one article, removing each from the
 * database and from the article's in-memory list. It then whispers the count back to the caller.
 * The username is the first argument and the numeric article id is the second.
 */
package server.commands;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.commands.Command;
import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.habbohotel.rooms.RoomChatMessageBubbles;
import com.eu.habbo.habbohotel.users.HabboInfo;
import com.eu.habbo.habbohotel.users.HabboManager;

import java.util.ArrayList;

import server.Main;
import server.data.classes.article.Article;
import server.data.classes.article.Comments;
import server.data.queries.ArticleDao;

public class RemoveCommentCommand extends Command {
    public RemoveCommentCommand(String permission, String[] keys) {
        super(permission, keys);
    }

    @Override
    public boolean handle(GameClient gameClient, String[] strings) throws Exception {
        // strings[0] holds the command key, so three entries are needed for a username and an id.
        if (strings.length < 3) {
            gameClient.getHabbo().whisper("Debes asignar el nombre de usuario y id de la noticia para eliminar los comentarios");
            return true;
        }

        // Prefers the online user's info and falls back to the offline lookup; null from both
        // means no such user.
        HabboInfo habbo = (Emulator.getGameEnvironment().getHabboManager().getHabbo(strings[1]) != null && Emulator.getGameEnvironment().getHabboManager().getHabbo(strings[1]).getHabboInfo() != null) ? Emulator.getGameEnvironment().getHabboManager().getHabbo(strings[1]).getHabboInfo() : HabboManager.getOfflineHabboInfo(strings[1]);
        if (habbo == null) {
            gameClient.getHabbo().whisper("Este usuario no existe!", RoomChatMessageBubbles.ALERT);

            return true;
        }
        // A non-numeric id makes parseInt throw NumberFormatException, which handle does not
        // catch.
        Article article = Main.website.articleManager.getArticle(Integer.parseInt(strings[2]));

        if (article == null) {
            gameClient.getHabbo().whisper("Esta noticia no existe!", RoomChatMessageBubbles.ALERT);

            return true;
        }

        int amountDeleted = 0;
        // Iterate over a copy so comments can be removed from the article while looping
        for (Comments comment : new ArrayList<>(article.comments)) {
            if (comment.getAccount().getId() == habbo.getId()) {
                // A comment leaves memory only when its database delete reports success, so the
                // count matches rows removed; e.g. three matching comments with one failed delete
                // whisper 2 and keep that comment listed.
                if (ArticleDao.deleteComment(comment.getId())) {
                    article.comments.remove(comment);
                    amountDeleted++;
                }
            }
        }

        if (amountDeleted == 0) {
            gameClient.getHabbo().whisper("este usuario no tiene comentarios ene ste articulo");
        } else {
            gameClient.getHabbo().whisper("Se eliminaron (" + amountDeleted + ") comentarios del usuario: " + habbo.getUsername());
        }
        return true;
    }
}
