/*
 * Reads one comment from the current result-set row and resolves user_id into an AccountInfo at
 * construction time; only the id and the author are exposed through getters.
 */
package server.data.classes.article;

import java.sql.ResultSet;
import java.sql.SQLException;

import server.data.classes.account.AccountInfo;

/**
 * One website_news_comments row. The author is kept as the public AccountInfo view.
 */
public class Comments {

    private final int id;
    private final AccountInfo account;
    private final String comment;
    private final int date;

    public Comments(ResultSet set) throws SQLException {
        this.id = set.getInt("id");
        this.account = new AccountInfo(set.getInt("user_id"));
        this.comment = set.getString("comment");
        this.date = set.getInt("date");
    }

    public int getId() {
        return id;
    }

    public AccountInfo getAccount() {
        return account;
    }
}
