/*
 * Loads one user account from a result row together with its settings and currency balances, and
 * keeps them in memory. Currency changes are written back at once by upserting every balance in
 * one batch, and password changes are passed to AccountDao. The constructor reads id before
 * loading settings and currencies, since both are keyed by it.
 */
package server.data.classes.account;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.permissions.Rank;

import gnu.trove.map.hash.TIntIntHashMap;
import gnu.trove.procedure.TIntIntProcedure;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import server.Main;
import server.data.queries.AccountDao;

public class Account {

    public int id;
    public String username;
    public String email;
    public String password;

    public String motto;

    public String look;

    public String gender;

    public int credits;

    /**
     * Resolved from the row's rank id through the permissions manager.
     */
    public Rank rank;

    public String sso = null;

    public String ipRegister;

    public String ipLogin;

    public int accountCreated;

    public int lastOnline;

    /**
     * Fetched from AccountDao by this account's id during construction.
     */
    private AccountSetting settings;
    /**
     * Maps currency type to amount, filled from users_currency rows.
     */
    private TIntIntHashMap currencies;
    private boolean canCatalogEdit = false;

    public Account(ResultSet set) {

        // An SQLException is logged rather than rethrown, so a failing row yields an Account with
        // only the fields read before the failure set.
        try {
            this.id = set.getInt("id");
            this.username = set.getString("username");
            this.email = set.getString("mail");
            this.password = set.getString("password");
            this.motto = set.getString("motto");
            this.look = set.getString("look");
            this.gender = set.getString("gender");
            this.sso = set.getString("auth_ticket");
            this.ipRegister = set.getString("ip_register");
            this.ipLogin = set.getString("ip_current");
            this.rank = Emulator.getGameEnvironment().getPermissionsManager().getRank(set.getInt("rank"));
            // An unknown rank id is logged twice and replaced by the rank with id 1.
            if (this.rank == null) {
                Main.getLogger().error("No existing rank found with id " + set.getInt("rank") + ". Make sure an entry in the permissions table exists.");
                Main.getLogger().warn(this.username + " has an invalid rank with id " + set.getInt("rank") + ". Make sure an entry in the permissions table exists.");
                this.rank = Emulator.getGameEnvironment().getPermissionsManager().getRank(1);
            }
            this.accountCreated = set.getInt("account_created");
            this.credits = set.getInt("credits");
            this.lastOnline = set.getInt("last_online");

            this.settings = AccountDao.getAccountSetting(this.id);

            this.loadCurrencies();

            // Only the exact string "1" enables catalog price editing; the column must be non-null
            // because equals is called on its value.
            this.canCatalogEdit = set.getString("can_edit_price").equals("1");
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception", e);
        }
    }

    private void loadCurrencies() {
        // A new map is created before querying, so a failed query leaves an empty map rather than
        // earlier balances.
        this.currencies = new TIntIntHashMap();

        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
            try (PreparedStatement statement = connection.prepareStatement("SELECT * FROM users_currency WHERE user_id = ?")) {
                statement.setInt(1, this.id);

                try (ResultSet set = statement.executeQuery()) {
                    while (set.next()) {
                        // If a type appears in more than one row, the last amount read wins.
                        this.currencies.put(set.getInt("type"), set.getInt("amount"));
                    }
                }
            }
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception", e);
        }
    }

    private void saveCurrencies() {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection()) {
            // The amount is bound twice, once for the insert and once for the duplicate-key
            // update, so an existing row is overwritten with it.
            try (PreparedStatement statement = connection.prepareStatement("INSERT INTO users_currency (user_id, type, amount) VALUES (?, ?, ?) ON DUPLICATE KEY UPDATE amount = ?")) {

                this.currencies.forEachEntry(new TIntIntProcedure() {
                    @Override
                    public boolean execute(int type, int amount) {
                        try {
                            statement.setInt(1, id);
                            statement.setInt(2, type);
                            statement.setInt(3, amount);
                            statement.setInt(4, amount);
                            statement.addBatch();
                        } catch (SQLException e) {
                            Main.getLogger().error("Caught SQL exception", e);
                        }
                        // Returning true keeps the iteration going over every entry, even after a
                        // bind error is logged.
                        return true;
                    }
                });

                // One batch sends all balances, not only the one that changed.
                statement.executeBatch();
            }
        } catch (SQLException e) {
            Main.getLogger().error("Caught SQL exception", e);
        }
    }

    public void addCurrencyAmount(int type, int amount) {
        // Adds to an existing balance or inserts the amount when the type is absent; e.g. type 5
        // at 10 plus 3 becomes 13, and an absent type starts at 3. Negative amounts subtract.
        this.currencies.adjustOrPutValue(type, amount, amount);

        saveCurrencies();
    }

    public void setPassword(String newPassword) {
        this.password = newPassword;
        // The field is updated before the DAO call, so memory already holds the new value if that
        // call fails.
        AccountDao.updatePassword(this, newPassword);
    }

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public String getMotto() {
        return motto;
    }

    public String getLook() {
        return look;
    }

    public String getGender() {
        return gender;
    }

    public int getCredits() {
        return credits;
    }

    public Rank getRank() {
        return rank;
    }

    public String getSso() {
        return sso;
    }

    public String getIpRegister() {
        return ipRegister;
    }

    public String getIpLogin() {
        return ipLogin;
    }

    public int getAccountCreated() {
        return accountCreated;
    }

    public int getLastOnline() {
        return lastOnline;
    }

    public int getCurrencyAmount(int type) {
        // A type with no entry returns Trove's no-entry value, which is 0 for a default
        // TIntIntHashMap.
        return this.currencies.get(type);
    }

    /**
     * The live map is returned, so changes made through it are not saved by saveCurrencies.
     */
    public TIntIntHashMap getCurrencies() {
        return this.currencies;
    }

    public String getEmail() {
        return this.email;
    }

    public AccountSetting getSettings() { return this.settings; }

    public boolean getEditCatalogPrice() {
        return this.canCatalogEdit;
    }
}
