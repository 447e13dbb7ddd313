/*
 * Builds an article from the current website_news row and loads its comments at construction time
 * through ArticleDao.loadComments, so each Article costs one more query. The comment list is a
 * CopyOnWriteArrayList, so addComment and deleteMyComment can change it while other threads
 * iterate over a snapshot.
 */
package server.data.classes.article;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import server.data.classes.account.AccountInfo;
import server.data.queries.ArticleDao;

/**
 * One website_news row with its comments, oldest comment first.
 */
public class Article {

    private final int id;
    private final String title;
    private final String shortStory;
    private final String fullStory;
    private final String image;
    private final AccountInfo author;
    private final int date;

    /**
     * The reference is final and never replaced after construction, but its contents change
     * through addComment and deleteMyComment.
     */
    public final List<Comments> comments;

    public Article(ResultSet set) throws SQLException {
        this.id = set.getInt("id");
        this.title = set.getString("title");
        this.shortStory = set.getString("short_story");
        this.fullStory = set.getString("full_story");
        this.image = set.getString("image");
        this.author = new AccountInfo(set.getInt("author_id"));
        this.date = set.getInt("date");
        this.comments = new CopyOnWriteArrayList<>(ArticleDao.loadComments(this.id));
    }

    public void addComment(Comments comment) {
        this.comments.add(comment);
    }

    /**
     * Removes the comment from the list only when userId wrote it, and says whether it did.
     */
    public boolean deleteMyComment(int commentId, int userId) {
        // Both the comment id and the author's id must match, so a comment by another user is not
        // found and the method returns false without touching the list.
        Comments comment = this.comments.stream().filter(x -> x.getId() == commentId && x.getAccount().getId() == userId).findFirst().orElse(null);

        return comment != null && this.comments.remove(comment);
    }

    public int getId() {
        return id;
    }
}
