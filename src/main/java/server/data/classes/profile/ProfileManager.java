package server.data.classes.profile;

import server.data.queries.ProfileDao;

/**
 * Gives profiles as the database holds them now, so rooms, friends and the rest are never stale.
 */
public class ProfileManager {

    /**
     * The profile with this username, loaded from the database. Null for an unknown name.
     */
    public Profile getProfile(String username) {
        return ProfileDao.getOfflineHabboInfo(username);
    }
}
