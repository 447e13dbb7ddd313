/*
 * Plain holder of a username, a look, a type number and an amount, each stored as given.
 */
package server.data.classes.community.data;

public class TopsCurrency {

    public String username;
    public String look;
    public int type;
    public int amount;

    public TopsCurrency(String username, String look, int type, int amount) {
        this.username = username;
        this.look = look;
        this.type = type;
        this.amount = amount;
    }
}
