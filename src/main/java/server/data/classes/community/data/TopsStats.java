/*
 * Plain holder of one statistic entry: its account, the StatsType it counts, and the amount.
 */
package server.data.classes.community.data;

import server.data.classes.account.AccountInfo;
import server.data.classes.misc.StatsType;

public class TopsStats {

    public AccountInfo account;
    public StatsType type;
    public int amount;

    public TopsStats(AccountInfo account, StatsType type, int amount) {
        this.account = account;
        this.type = type;
        this.amount = amount;
    }
}
