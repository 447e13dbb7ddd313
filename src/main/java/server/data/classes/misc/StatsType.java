package server.data.classes.misc;

/**
 * Kinds of user statistics shown on the community page. SCORE, ONLINE, RESPECTS and
 * RESPECTS_PAID come from users_settings; any other type is an achievement_name in
 * users_achievements.
 */
public enum StatsType {
    SCORE("score"),
    ONLINE("online"),
    RESPECTS("respects"),
    RESPECTS_PAID("respectsPaid"),
    ROOM_ENTRY("RoomEntry");

    private final String type;

    StatsType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
