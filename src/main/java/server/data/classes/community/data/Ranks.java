package server.data.classes.community.data;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * One permissions row: the rank's id, name and badge.
 */
public class Ranks {

    public int id;
    public String name;
    public String badge;

    public Ranks(ResultSet set) throws SQLException {
        this.id = set.getInt("id");
        this.name = set.getString("rank_name");
        this.badge = set.getString("badge");
    }
}
