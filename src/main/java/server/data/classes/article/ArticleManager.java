package server.data.classes.article;

import java.util.List;
import java.util.stream.Collectors;

import server.data.queries.ArticleDao;

/**
 * The website's articles, newest first, each with its comments.
 */
public class ArticleManager {

    private List<Article> articles;

    public ArticleManager() {
        this.reload();
    }

    public void reload() {
        this.articles = ArticleDao.loadArticles();
    }

    /**
     * Returns null when no article has this id.
     */
    public Article getArticle(int id) {
        return this.articles.stream().filter(x -> x.getId() == id).findFirst().orElse(null);
    }

    public List<Article> getArticles() {
        return this.articles;
    }

    public List<Article> getLastArticles() {
        return this.articles.stream().limit(5).collect(Collectors.toList());
    }

    public void dispose() {
        this.articles.clear();
    }
}
