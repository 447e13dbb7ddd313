package server.data.classes.community.data;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Public view of one users row of a VIP, the same fields as a staff member's.
 */
public class Vips extends Staffs {

    public Vips(ResultSet set) throws SQLException {
        super(set);
    }
}
