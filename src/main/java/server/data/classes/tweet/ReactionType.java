package server.data.classes.tweet;

/**
 * Reactions a user can leave on a tweet; getType() is the value stored in the reaction column.
 */
public enum ReactionType {
    LIKE("like"),
    LOVE("love"),
    HAHA("haha"),
    WOW("wow"),
    SAD("sad"),
    ANGRY("angry");

    private final String type;

    ReactionType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
