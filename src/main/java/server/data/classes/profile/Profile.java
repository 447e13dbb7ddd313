/*
 * Holds one user's profile as the caller assembled it, with the AccountInfo built from the id in
 * the constructor. The lists are kept as the references passed in, without copying, and the
 * getters return those same lists. Style is the only value that can change after construction, and
 * setStyle also writes it through ProfileDao.
 */
package server.data.classes.profile;

import java.util.List;

import server.data.classes.account.AccountInfo;
import server.data.classes.misc.GroupData;
import server.data.classes.misc.RoomData;
import server.data.queries.ProfileDao;

/**
 * Public profile of one user. It holds only AccountInfo, never the Account with its password and
 * ticket.
 */
public class Profile {

    private final int id;
    private final AccountInfo account;
    private final int lastOnline;
    private final int lastRegister;
    private final List<RoomData> rooms;
    private final List<GroupData> groups;
    private final List<AccountInfo> friends;
    private final List<String> badges;
    /**
     * Not final, because setStyle replaces it.
     */
    private String style;

    public Profile(int id, int lastOnline, int lastRegister, List<RoomData> rooms, List<GroupData> groups, List<AccountInfo> friends, List<String> badges, String style) {
        this.id = id;
        this.account = new AccountInfo(id);
        this.lastOnline = lastOnline;
        this.lastRegister = lastRegister;
        this.rooms = rooms;
        this.groups = groups;
        this.friends = friends;
        this.badges = badges;
        this.style = style;
    }

    public int getId() {
        return id;
    }

    public AccountInfo getAccount() {
        return account;
    }

    public int getLastOnline() {
        return lastOnline;
    }

    public int getLastRegister() {
        return lastRegister;
    }

    public List<RoomData> getRooms() {
        return rooms;
    }

    public List<GroupData> getGroups() {
        return groups;
    }

    public List<AccountInfo> getFriends() {
        return friends;
    }

    public List<String> getBadges() {
        return badges;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        // The in-memory value changes before the database write, and this object does not check
        // how the write turned out.
        this.style = style;
        ProfileDao.updateStyle(this.id, style);
    }
}
