// Stand-in for the hotel emulator's rank (not part of the plug-in): a permissions row.
package com.eu.habbo.habbohotel.permissions;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class Rank {
    private final int id;
    private final String name;
    private final Map<String, String> permissions = new HashMap<>();

    public Rank(ResultSet set) throws SQLException {
        this.id = set.getInt("id");
        this.name = set.getString("rank_name");
        ResultSetMetaData meta = set.getMetaData();
        for (int i = 1; i <= meta.getColumnCount(); i++) {
            this.permissions.put(meta.getColumnLabel(i), set.getString(i));
        }
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Only "1" grants a permission in this stub; the emulator's rank also has a setting that
     * grants it to room owners.
     */
    public boolean hasPermission(String key) {
        return "1".equals(this.permissions.get(key));
    }
}
