package server.data.classes.community.data;

import java.sql.ResultSet;
import java.sql.SQLException;

import server.data.classes.account.AccountInfo;
import server.data.queries.MiscDao;

/**
 * One camera_web row with its owner and the name of the room it was taken in.
 */
public class Photos {

    public int id;
    public AccountInfo user;
    public String roomName;
    public String url;
    public int timestamp;

    public Photos(ResultSet set) throws SQLException {
        this.id = set.getInt("id");
        this.user = new AccountInfo(set.getInt("user_id"));
        this.roomName = MiscDao.getRoomName(set.getInt("room_id"));
        this.url = set.getString("url");
        this.timestamp = set.getInt("timestamp");
    }
}
