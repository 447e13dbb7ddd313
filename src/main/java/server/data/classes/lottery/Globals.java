/*
 * Static shared lottery state: jackpot prize, jackpot date and every Lottery entry.
 */
package server.data.classes.lottery;

import java.util.ArrayList;

public class Globals {
    public static int jackpotPrize;
    public static int jackpotDate;
    public static ArrayList<Lottery> lotteries = new ArrayList<>();
}
