package server.data.classes.stories;

import java.util.ArrayList;
import java.util.List;

/**
 * The stories of one author, as sent in the stories message.
 */
public class UserStories {

    public int userId;
    public String username;
    public String look;
    public List<Story> stories = new ArrayList<>();

    public UserStories(int userId, String username, String look) {
        this.userId = userId;
        this.username = username;
        this.look = look;
    }
}
