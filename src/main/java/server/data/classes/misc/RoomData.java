/*
 * Copies five columns of the current rooms row into public fields; CommunityManager builds one of
 * these from each row of its popular-rooms query.
 */
package server.data.classes.misc;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Public view of one rooms row.
 */
public class RoomData {

    public int id;
    public String name;
    public String ownerName;
    public int users;
    public int score;

    public RoomData(ResultSet set) throws SQLException {
        this.id = set.getInt("id");
        this.name = set.getString("name");
        this.ownerName = set.getString("owner_name");
        this.users = set.getInt("users");
        this.score = set.getInt("score");
    }
}
