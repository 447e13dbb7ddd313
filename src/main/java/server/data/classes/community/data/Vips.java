package server.data.classes.community.data;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Public view of one users row.
 */
public class Vips {

    public int id;
    public String username;
    public String look;
    public String motto;
    public int rank;

    public Vips(ResultSet set) throws SQLException {
        this.id = set.getInt("id");
        this.username = set.getString("username");
        this.look = set.getString("look");
        this.motto = set.getString("motto");
        this.rank = set.getInt("rank");
    }
}
