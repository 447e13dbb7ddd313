/*
 * Holds an id, a user id and an int array, which is stored as the reference passed in, not copied.
 */
package server.data.classes.lottery;

public class Lottery {

    public int id;
    public int userId;
    public int[] lottery;

    public Lottery(int id, int userId, int[] lottery) {
        this.id = id;
        this.userId = userId;
        this.lottery = lottery;
    }
}
