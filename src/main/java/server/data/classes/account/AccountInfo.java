/*
 * Builds a lightweight profile for a user id from a full Account fetched through AccountDao,
 * copying name, motto, look, gender and two currency balances.
 */
package server.data.classes.account;

import com.eu.habbo.habbohotel.users.HabboGender;

import server.data.queries.AccountDao;

public class AccountInfo {

    public int id;

    public String username;

    public String motto;

    public String look;

    public HabboGender gender;

    private int diamonds;

    private int currency;

    public AccountInfo(int id) {
        Account info = AccountDao.getAccountById(id);

        // With no account found, every field keeps its default of 0 or null.
        if (info != null) {
            this.id = info.getId();
            this.username = info.getUsername();
            this.motto = info.getMotto();
            this.look = info.getLook();
            // The stored gender is upper-cased to match an enum constant; a value naming none
            // makes valueOf throw IllegalArgumentException.
            this.gender = HabboGender.valueOf(info.gender.toUpperCase());
            this.diamonds = info.getCurrencyAmount(5);
            this.currency = info.getCurrencyAmount(104);
        }
    }

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getLook() {
        return look;
    }

    public HabboGender getGender() {
        return gender;
    }

    public int getCurrency() {
        return currency;
    }

    public int getDiamonds() {
        return diamonds;
    }
}
