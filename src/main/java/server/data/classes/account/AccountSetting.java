/*
 * Holds one user's privacy and trade flags read from a settings row, where each column stores "1"
 * for true. Setters change only these in-memory values; nothing here writes them back to the
 * database.
 */
package server.data.classes.account;

import java.sql.ResultSet;
import java.sql.SQLException;

public class AccountSetting {

    /**
     * Final, so the settings stay tied to the user row they were loaded from.
     */
    private final int userId;
    private boolean blockFollowing;
    private boolean blockFriendRequests;
    private boolean blockRoomInvites;
    private boolean allowTrade;
    private boolean blockAlerts;

    public AccountSetting(ResultSet set) throws SQLException {
        this.userId = set.getInt("user_id");
        // Any string other than "1" reads as false, and each column must be non-null since equals
        // is called on its value.
        this.blockFollowing = set.getString("block_following").equals("1");
        this.blockFriendRequests = set.getString("block_friendrequests").equals("1");
        this.blockRoomInvites = set.getString("block_roominvites").equals("1");
        // Unlike the other flags, this one comes from can_trade and means trading is allowed, not
        // blocked.
        this.allowTrade = set.getString("can_trade").equals("1");
        this.blockAlerts = set.getString("block_alerts").equals("1");
    }

    public int getUserId() {
        return userId;
    }

    public boolean isBlockFollowing() {
        return blockFollowing;
    }

    public void setBlockFollowing(boolean blockFollowing) {
        this.blockFollowing = blockFollowing;
    }

    public boolean isBlockFriendRequests() {
        return blockFriendRequests;
    }

    public void setBlockFriendRequests(boolean blockFriendRequests) {
        this.blockFriendRequests = blockFriendRequests;
    }

    public boolean isBlockRoomInvites() {
        return blockRoomInvites;
    }

    public void setBlockRoomInvites(boolean blockRoomInvites) {
        this.blockRoomInvites = blockRoomInvites;
    }

    public boolean isAllowTrade() {
        return allowTrade;
    }

    public void setAllowTrade(boolean allowTrade) {
        this.allowTrade = allowTrade;
    }

    public boolean isBlockAlerts() {
        return blockAlerts;
    }

    public void setBlockAlerts(boolean blockAlerts) {
        this.blockAlerts = blockAlerts;
    }
}
