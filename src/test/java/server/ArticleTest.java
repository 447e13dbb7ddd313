/*
 * Exercises the news and comment handlers over WebSocket connections, plus the :rcomment in-game
 * command, against seven articles seeded once. Their dates lie past those of any other stored row,
 * so their order in replies is fixed. Tests write comments straight into the database and then
 * call reload, which sends the admin reload for ARTICLE and waits for an allnew answer before
 * asking again. Every test that writes comments uses its own index into news, so one test's
 * comments never enter another's counts.
 */
package server;

import com.eu.habbo.habbohotel.commands.CommandHandler;
import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.habbohotel.users.HabboManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class ArticleTest extends SocketTest {
    /**
     * Id of the rank-1 user named as author of every seeded article and of some comments.
     */
    static int author;
    /**
     * Integer rather than int, so List.of(news) gives a List<Integer> that compares equal to the
     * ids parsed from replies.
     */
    static final Integer[] news = new Integer[7];

    @BeforeAll
    static void seed() throws Exception {
        author = user("art_author", 1);
        // Rank 7 is the rank whose permissions SocketTest sets with cmd_ws_admin and
        // cmd_ws_update, so rcomment runs as this user.
        user("art_admin", 7);
        // Counting down means each newer article also gets a higher id; date is 1900000000 - i, so
        // news[0] has 1900000000 and news[6] has 1899999994.
        for (int i = 6; i >= 0; i--) {
            // news[0] is the newest; dates far ahead, so these come before whatever else is stored.
            news[i] = exec("INSERT INTO website_news (title, short_story, full_story, image, author_id, date) VALUES (?, 's', 'f', 'i', ?, ?)", "art" + i, author, 1900000000 - i);
        }
        // Rows inserted directly only show after an ARTICLE reload, as SiteTest checks, so the
        // seeded articles are loaded once here.
        reload();
    }

    static void reload() throws Exception {
        Client client = connect();
        // The reload gets no awaited reply of its own.
        client.send("upd4te", "password", "ADMIN_PASSWORD_PLACEHOLDER", "type", "ARTICLE");
        // The allnew exchange makes the method return only after this connection answers a request
        // sent after the reload.
        client.send("allnew");
        client.text("allnew");
    }

    static List<Integer> ids(String json) {
        // Parses JSON array text and keeps each element's id in order, e.g. [{"id":5},{"id":3}]
        // gives [5, 3].
        return JsonParser.parseString(json).getAsJsonArray().asList().stream().map(a -> a.getAsJsonObject().get("id").getAsInt()).toList();
    }

    static List<Integer> comments(Client client, int article) throws Exception {
        client.send("article", "id", article);
        // The comments come as JSON text inside the newdata message, hence the second parse in
        // ids.
        return ids(client.next("newdata").get("comments").getAsString());
    }

    static int comment(int article, int user, String text) throws Exception {
        // Returns the generated comment id, which exec reads from the generated keys.
        return exec("INSERT INTO website_news_comments (news_id, user_id, comment, date) VALUES (?, ?, ?, 1)", article, user, text);
    }

    /** Runs an in-game command as that player (rank 7) and gives what it whispered. */
    static List<String> command(String admin, String text) throws Exception {
        // Builds an in-game client from the stored account without any login; whispers collects
        // what the command answers.
        GameClient game = new GameClient(new Habbo(HabboManager.getOfflineHabboInfo(admin)));
        CommandHandler.handleCommand(game, text);
        return game.getHabbo().whispers;
    }

    static List<String> rcomment(String arguments) throws Exception {
        // The arguments are the username, then the article id, separated by a space.
        return command("art_admin", ":rcomment " + arguments);
    }

    @Test
    void newsGivesTheNewestFive() throws Exception {
        Client client = connect();
        client.send("news");
        // Only the five newest come back, and these are the seeded articles since their dates are
        // the latest.
        assertEquals(List.of(news).subList(0, 5), ids(client.text("news")));
    }

    @Test
    void allnewGivesAllNewestFirst() throws Exception {
        Client client = connect();
        client.send("allnew");
        // The reply may also hold articles that other test classes inserted with earlier dates,
        // which sort after these, so only the first seven are compared.
        assertEquals(List.of(news), ids(client.text("allnew")).subList(0, 7));
    }

    @Test
    void articleGivesArticleAndComments() throws Exception {
        int id = comment(news[1], author, "first comment");
        // Without the reload the directly inserted comment would not be listed.
        reload();
        Client client = connect();
        client.send("article", "id", news[1]);
        JsonObject data = client.next("newdata");
        // The article itself comes as JSON text under new, so a substring check finds its title.
        assertTrue(data.get("new").getAsString().contains("\"title\":\"art1\""));
        assertEquals(List.of(id), ids(data.get("comments").getAsString()));
        assertTrue(data.get("comments").getAsString().contains("\"username\":\"art_author\""));

        client.send("article", "id", 999999);
        // An unknown id draws no newdata within 300 ms; the news exchange after it shows the
        // connection still answers.
        assertNull(client.poll("newdata", 300));
        client.send("news");
        client.text("news");
    }

    @Test
    void newCommentIsStoredAndShown() throws Exception {
        int me = user("art_writer", 1);
        // Logged in by ticket, since posting a comment needs a session.
        Client client = login("art_writer");
        client.send("newComment", "id", news[2], "message", "a fine article");
        assertEquals("Comentario creado con exito", client.text("CommentResponse"));
        // The new row is looked up by its text to learn the id it was given.
        String id = query("SELECT id FROM website_news_comments WHERE news_id = ? AND user_id = ? AND comment = 'a fine article'", news[2], me);
        // The posted comment is listed at once, with no reload, unlike comments inserted directly.
        assertEquals(List.of(Integer.valueOf(id)), comments(client, news[2]));
        client.send("newComment", "id", news[2], "message", "another one here");
        // A second post right after the first is refused with cooldown.
        assertEquals("cooldown", client.text("CommentResponse"));
    }

    @Test
    void newCommentRefusals() throws Exception {
        int me = user("art_refused", 1);
        // The second case writes this key in capitals and is still expected to get the filter
        // refusal; finally removes the row so later tests are not filtered.
        exec("INSERT INTO wordfilter (`key`, replacement) VALUES ('artspam.example', 'bobba')");
        try {
            Client client = login("art_refused");
            // Each pair is a message and the refusal expected for it: five digits, the filtered
            // address, and a valid text sent to a missing article.
            String[][] cases = {{"12345", "Comentario no valido"}, {"visit ARTSPAM.example now", "No intentes hacer publicidad"},
                    {"no such article", "Esta noticia no existe"}};
            for (String[] c : cases) {
                // Only the last case targets 999999, an id no seeded article has.
                client.send("newComment", "id", c[0].startsWith("no such") ? 999999 : news[3], "message", c[0]);
                assertEquals(c[1], client.text("CommentResponse"));
            }
            // None of the refused posts was stored.
            assertEquals("0", query("SELECT COUNT(*) FROM website_news_comments WHERE user_id = ?", me));
        } finally {
            exec("DELETE FROM wordfilter WHERE `key` = 'artspam.example'");
        }
    }

    @Test
    void removeCommentRemovesOnlyOwnComment() throws Exception {
        // Two comments by different users on the same article; only the first belongs to the
        // logged-in user.
        int mine = comment(news[4], user("art_remover", 1), "my own comment");
        int other = comment(news[4], user("art_other", 1), "not my comment");
        reload();
        Client client = login("art_remover");
        client.send("removeComment", "newId", news[4], "commentId", mine);
        assertEquals("Comentario borrado con exito", client.text("removeCommentResponse"));

        // Asking to remove the other user's comment draws no reply, and both the served list and
        // the table still hold it.
        client.send("removeComment", "newId", news[4], "commentId", other);
        assertNull(client.poll("removeCommentResponse", 300));
        assertEquals(List.of(other), comments(client, news[4]));
        // GROUP_CONCAT joins the ids with commas, so a single remaining id equals its plain text.
        assertEquals("" + other, query("SELECT GROUP_CONCAT(id) FROM website_news_comments WHERE news_id = ?", news[4]));
    }

    @Test
    void dcommentDeletesEveryCommentOfUser() throws Exception {
        int target = user("art_dtarget", 1);
        comment(news[5], target, "first of two");
        comment(news[5], target, "second of two");
        int other = comment(news[5], author, "stays here");
        reload();
        Client client = connect();
        // A key other than one.admin.key from the test config draws no DeleteComment reply.
        client.send("dcomment", "username", "art_dtarget", "article", news[5], "data", "CHANGE_ME_SECRET");
        assertNull(client.poll("DeleteComment", 300));
        // With the right key, a missing article is still refused.
        client.send("dcomment", "username", "art_dtarget", "article", 999999, "data", "test-admin-key");
        assertEquals("Esta noticia no existe", client.text("DeleteComment"));
        client.send("dcomment", "username", "art_dtarget", "article", news[5], "data", "test-admin-key");
        // The reply counts the two rows of art_dtarget; the author's comment stays.
        assertEquals("Se eliminaron (2) Comment del usuario: art_dtarget", client.text("DeleteComment"));
        assertEquals("" + other, query("SELECT GROUP_CONCAT(id) FROM website_news_comments WHERE news_id = ?", news[5]));
        // No reload here, so the served list already lacks the deleted comments.
        assertEquals(List.of(other), comments(client, news[5]));
    }

    @Test
    void rcommentCommandDeletesCommentsOfUser() throws Exception {
        int target = user("art_rtarget", 1);
        comment(news[6], target, "first of two");
        comment(news[6], target, "second of two");
        reload();
        // Both rows are deleted and a single whisper reports the count.
        assertEquals(List.of("Se eliminaron (2) comentarios del usuario: art_rtarget"), rcomment("art_rtarget " + news[6]));
        assertEquals("0", query("SELECT COUNT(*) FROM website_news_comments WHERE user_id = ?", target));
        // A fresh connection from a new address sees the article with no comments.
        assertEquals(List.of(), comments(connect(), news[6]));
    }

    @Test
    void rcommentCommandRefusals() throws Exception {
        // An unknown user, an unknown article and a lone argument each give exactly one whisper
        // with its own message.
        assertEquals(List.of("Este usuario no existe!"), rcomment("art_nobody " + news[0]));
        assertEquals(List.of("Esta noticia no existe!"), rcomment("art_author 999999"));
        assertEquals(List.of("Debes asignar el nombre de usuario y id de la noticia para eliminar los comentarios"), rcomment("art_author"));
    }
}
