package server.data.classes.profile;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import server.data.queries.ProfileDao;

/**
 * Keeps every profile once loaded, by user id.
 */
public class ProfileManager {
    private final Map<Integer, Profile> profiles = new ConcurrentHashMap<>();

    /**
     * The kept profile with this username, else one loaded from the database and kept. Null for an
     * unknown name.
     */
    public Profile getProfile(String username) {
        Profile profile = this.profiles.values().stream().filter(x -> username.equalsIgnoreCase(x.getAccount().getUsername())).findFirst().orElse(null);

        if (profile == null) {
            profile = ProfileDao.getOfflineHabboInfo(username);

            if (profile != null) {
                // The database may match a name spelled another way: keep one profile per user.
                Profile kept = this.profiles.putIfAbsent(profile.getId(), profile);
                if (kept != null) {
                    profile = kept;
                }
            }
        }

        return profile;
    }
}
