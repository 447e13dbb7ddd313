/*
 * Pairs a user id with a timestamp for one daily spin.
 */
package server.data.classes.dailyspin;

public class Spin {

    public int userId;
    public int timestamp;

    public Spin(int userId, int timestamp) {
        this.userId = userId;
        this.timestamp = timestamp;
    }
}
