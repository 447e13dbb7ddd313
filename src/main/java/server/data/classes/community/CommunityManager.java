/*
 * Holds the lists shown on the community pages, each filled from CommunityDao by one of the load
 * methods. The constructor calls all five load methods, so all twelve lists are filled once at
 * start. A load assigns new list references rather than refilling the old ones, so a caller that
 * kept an earlier list keeps the old data. getPopularRooms and getGuildMembersCount query again on
 * every call and are not cached.
 */
package server.data.classes.community;

import com.eu.habbo.Emulator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import server.Main;
import server.data.classes.account.Account;
import server.data.classes.community.data.Photos;
import server.data.classes.community.data.Ranks;
import server.data.classes.community.data.Staffs;
import server.data.classes.community.data.TopsCurrency;
import server.data.classes.community.data.TopsStats;
import server.data.classes.community.data.Vips;
import server.data.classes.misc.GroupData;
import server.data.classes.misc.RoomData;
import server.data.classes.misc.StatsType;
import server.data.queries.CommunityDao;

/**
 * Cached lists for the community pages. Each load method replaces its lists with fresh ones from
 * the database.
 */
public class CommunityManager {

    /**
     * Each field starts as an empty ArrayList so that getters and dispose have a list before the
     * first load; the constructor then replaces it.
     */
    public List<RoomData> topsRoomScore = new ArrayList<>();
    public List<Photos> photos = new ArrayList<>();
    public List<TopsCurrency> topsCredits = new ArrayList<>();
    public List<TopsCurrency> topsDuckets = new ArrayList<>();
    public List<TopsCurrency> topsDiamonds = new ArrayList<>();
    public List<TopsCurrency> topsCurrency = new ArrayList<>();
    public List<TopsCurrency> topsGamePoints = new ArrayList<>();
    public List<Staffs> staffs = new ArrayList<>();
    public List<Ranks> ranks = new ArrayList<>();
    public List<Vips> vips = new ArrayList<>();
    public List<TopsCurrency> lastUsers = new ArrayList<>();
    public List<TopsStats> stats = new ArrayList<>();

    public CommunityManager() {
        this.loadCommunity();
        this.loadTopsRooms();
        this.loadPhotos();
        this.loadTopsCurrency();
        this.loadStaffs();
    }

    public void loadCommunity() {
        this.stats = CommunityDao.loadStats();
        this.vips = CommunityDao.loadVips();
        this.lastUsers = CommunityDao.lastUsers();
    }

    public void loadTopsRooms() {
        this.topsRoomScore = CommunityDao.loadTopsRoomsScore();
    }

    public void loadPhotos() {
        this.photos = CommunityDao.loadPhotos();
    }

    /**
     * The credits list has its own query, and the other four lists each pass a different currency
     * type number to the same DAO method.
     */
    public void loadTopsCurrency() {
        this.topsCredits = CommunityDao.loadTopsByCredits();
        this.topsDuckets = CommunityDao.loadTopsByCurrency(0);
        this.topsDiamonds = CommunityDao.loadTopsByCurrency(5);
        this.topsCurrency = CommunityDao.loadTopsByCurrency(104);
        this.topsGamePoints = CommunityDao.loadTopsByCurrency(103);
    }

    public void loadStaffs() {
        this.staffs = CommunityDao.loadStaffs();
        this.ranks = CommunityDao.loadRanks();
    }

    /**
     * Compares the enum by identity and builds a new list, which is empty when no stat of that
     * type was loaded.
     */
    public List<TopsStats> getTopsStats(StatsType type) {
        return this.stats.stream().filter(stat -> stat.type == type).collect(Collectors.toList());
    }

    /**
     * Puts the highest users count first and caps the rows at limit; on SQLException the error is
     * logged and whatever rows were read so far are returned, possibly none.
     */
    public List<RoomData> getPopularRooms(int limit) {
        List<RoomData> list = new ArrayList<>();
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
            try (PreparedStatement statement = connection.prepareStatement("SELECT * FROM rooms ORDER BY users DESC LIMIT ?")) {
                statement.setInt(1, limit);
                try (ResultSet resultSet = statement.executeQuery()) {
                    while (resultSet.next()) {
                        list.add(new RoomData(resultSet));
                    }
                }
            }
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception", e);
        }
        return list;
    }

    /**
     * Sorts every guild by memberCount, highest first, and keeps the first limit. Guilds with
     * equal counts keep the order getAllGuilds gave, because sorting an ordered stream is stable.
     */
    public List<GroupData> getGuildMembersCount(int limit) {
        return CommunityDao.getAllGuilds().stream()
                .sorted(Comparator.comparingInt((GroupData group) -> group.memberCount).reversed())
                .limit(limit)
                .collect(Collectors.toList());
    }

    /**
     * Adds the account at the front with type 0 and the account-created value in the amount slot,
     * then trims the list to 30. Example: a list of 30 grows to 31, and subList(30, 31).clear()
     * drops the last entry.
     */
    public void updateLastUsers(Account account) {
        this.lastUsers.add(0, new TopsCurrency(account.getUsername(), account.getLook(), 0, account.getAccountCreated()));
        if (this.lastUsers.size() > 30) {
            this.lastUsers.subList(30, this.lastUsers.size()).clear();
        }
    }

    /**
     * Clears the current lists in place, so any caller that holds one of them also sees it empty.
     */
    public void dispose() {
        this.topsRoomScore.clear();
        this.photos.clear();
        this.topsCredits.clear();
        this.topsDuckets.clear();
        this.topsDiamonds.clear();
        this.topsCurrency.clear();
        this.topsGamePoints.clear();
        this.staffs.clear();
        this.ranks.clear();
        this.vips.clear();
        this.lastUsers.clear();
        this.stats.clear();
    }

    public List<TopsCurrency> getTopsCredits() {
        return topsCredits;
    }

    public List<TopsCurrency> getTopsDuckets() {
        return topsDuckets;
    }

    public List<TopsCurrency> getTopsCurrency() {
        return topsCurrency;
    }

    public List<TopsCurrency> getTopsDiamonds() {
        return topsDiamonds;
    }

    public List<TopsCurrency> getLastUsers() {
        return lastUsers;
    }

    public List<Staffs> getStaffs() {
        return staffs;
    }

    public List<Ranks> getRanks() {
        return ranks;
    }

    public List<Vips> getVips() {
        return vips;
    }
}
