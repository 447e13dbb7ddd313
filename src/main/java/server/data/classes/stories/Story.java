/*
 * Reads one story from the current result-set row. Username and look are read as columns of that
 * row, so the query that feeds this constructor has to select them.
 */
package server.data.classes.stories;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * One website_stories row joined with its author's username and look.
 */
public class Story {

    public int id;
    public int userId;
    public String username;
    public String look;
    public String image;
    public int date;

    public Story(ResultSet set) throws SQLException {
        this.id = set.getInt("id");
        this.userId = set.getInt("user_id");
        this.username = set.getString("username");
        this.look = set.getString("look");
        this.image = set.getString("image");
        this.date = set.getInt("date");
    }
}
