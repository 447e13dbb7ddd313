/*
 * Loads, creates and deletes website stories. Every read goes through SELECT_STORIES, so Story is
 * always built from the same columns: the story row plus its author's username and look. Because
 * the join is an inner join, a story whose user_id has no users row never appears. createStory
 * inserts a row and then re-reads it by its generated key through the same query, so the result
 * matches what loadStories builds.
 */
package server.data.queries;

import com.eu.habbo.Emulator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.concurrent.CopyOnWriteArrayList;

import server.Main;
import server.data.classes.stories.Story;

public class StoryDao {
    /**
     * Callers append either ORDER BY or WHERE to this select.
     */
    private static final String SELECT_STORIES = "SELECT s.*, u.username, u.look FROM website_stories s INNER JOIN users u ON u.id = s.user_id";

    public static CopyOnWriteArrayList<Story> loadStories() {
        // A CopyOnWriteArrayList can be iterated while another thread adds to it or removes from
        // it.
        CopyOnWriteArrayList<Story> stories = new CopyOnWriteArrayList<>();

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection(); Statement statement = connection.createStatement(); ResultSet set = statement.executeQuery(SELECT_STORIES + " ORDER BY s.id")) {
            while (set.next()) {
                stories.add(new Story(set));
            }
        } catch (SQLException e) {
            // On failure the method still returns the list, holding whatever rows were read before
            // the error. It never returns null.
            Main.getLogger().error("Caught SQL exception", e);
        }

        return stories;
    }

    /**
     * Inserts the story dated now and reads the row back. Returns null on failure.
     */
    public static Story createStory(int userId, String image) {
        Story story = null;

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
            try (PreparedStatement statement = connection.prepareStatement("INSERT INTO website_stories (user_id, image, date) VALUES (?, ?, ?)", Statement.RETURN_GENERATED_KEYS)) {
                statement.setInt(1, userId);
                statement.setString(2, image);
                // The date is stored as Unix seconds in an int taken from the emulator clock.
                statement.setInt(3, Emulator.getIntUnixTimestamp());
                statement.execute();

                // If the driver returns no generated key, story stays null and the method returns
                // null.
                try (ResultSet keys = statement.getGeneratedKeys()) {
                    if (keys.next()) {
                        try (PreparedStatement storyStatement = connection.prepareStatement(SELECT_STORIES + " WHERE s.id = ?")) {
                            storyStatement.setInt(1, keys.getInt(1));

                            try (ResultSet set = storyStatement.executeQuery()) {
                                // The inner join can return no row, for example when userId
                                // matches no user. The insert has then been made, but the method
                                // returns null.
                                if (set.next()) {
                                    story = new Story(set);
                                }
                            }
                        }
                    }
                }
            }
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception", e);
            // An error during the read-back also lands here, after the insert has already been
            // committed.
            return null;
        }

        return story;
    }

    public static boolean deleteStory(int storyId) {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection(); PreparedStatement statement = connection.prepareStatement("DELETE FROM website_stories WHERE id = ?")) {
            statement.setInt(1, storyId);
            statement.execute();
            // True is returned even when no row had that id. Only an SQLException gives false.
            return true;
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception", e);
        }

        return false;
    }
}
