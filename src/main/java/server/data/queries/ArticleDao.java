package server.data.queries;

import com.eu.habbo.Emulator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import server.Main;
import server.data.classes.account.Account;
import server.data.classes.article.Article;
import server.data.classes.article.Comments;

/**
 * Data access for website articles and their comments. Each method borrows its own connection and
 * closes it through try-with-resources; SQL errors are logged, never thrown.
 */
public class ArticleDao {

    /**
     * All articles, newest first. Never null; a row that cannot be read is logged and skipped.
     */
    public static List<Article> loadArticles() {
        List<Article> articles = new ArrayList<>();

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection(); Statement statement = connection.createStatement(); ResultSet set = statement.executeQuery("SELECT * FROM website_news ORDER BY date DESC, id DESC")) {
            while (set.next()) {
                try {
                    articles.add(new Article(set));
                } catch (SQLException e) {
                    Main.getLogger().error("Caught SQL exception", e);
                }
            }
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception", e);
        }

        return articles;
    }

    /**
     * The comments of one article, oldest first. Never null, empty on failure.
     */
    public static List<Comments> loadComments(int articleId) {
        List<Comments> comments = new ArrayList<>();

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement("SELECT * FROM website_news_comments WHERE news_id = ? ORDER BY id ASC")) {
            statement.setInt(1, articleId);

            try (ResultSet set = statement.executeQuery()) {
                while (set.next()) {
                    comments.add(new Comments(set));
                }
            }
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception", e);
        }

        return comments;
    }

    /**
     * Inserts the comment and reads the new row back. Returns null when the insert or the
     * read-back fails.
     */
    public static Comments insertComment(Article article, String comment, Account account) {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement("INSERT INTO website_news_comments (news_id, user_id, comment, date) VALUES (?, ?, ?, ?)", Statement.RETURN_GENERATED_KEYS)) {
            statement.setInt(1, article.getId());
            statement.setInt(2, account.getId());
            statement.setString(3, comment);
            statement.setInt(4, Emulator.getIntUnixTimestamp());
            statement.execute();

            try (ResultSet keys = statement.getGeneratedKeys()) {
                if (keys.next()) {
                    try (PreparedStatement select = connection.prepareStatement("SELECT * FROM website_news_comments WHERE id = ?")) {
                        select.setInt(1, keys.getInt(1));

                        try (ResultSet set = select.executeQuery()) {
                            if (set.next()) {
                                return new Comments(set);
                            }
                        }
                    }
                }
            }
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception", e);
        }

        return null;
    }

    /**
     * True whenever the DELETE runs, even when no row had that id; false on SQLException.
     */
    public static boolean deleteComment(int commentId) {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             PreparedStatement statement = connection.prepareStatement("DELETE FROM website_news_comments WHERE id = ? LIMIT 1")) {
            statement.setInt(1, commentId);
            statement.execute();

            return true;
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception", e);
        }

        return false;
    }
}
