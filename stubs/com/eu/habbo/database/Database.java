// Stand-in for the hotel emulator's database pool (not part of the plug-in): a HikariCP data source
// on the MariaDB server named by the db.* settings.
package com.eu.habbo.database;

import com.eu.habbo.core.ConfigurationManager;
import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

public class Database {
    private final HikariDataSource dataSource;

    public Database(ConfigurationManager config) {
        HikariConfig hikari = new HikariConfig();
        hikari.setJdbcUrl("jdbc:mariadb://" + config.getValue("db.hostname", "localhost") + ":" + config.getValue("db.port", "3306") + "/" + config.getValue("db.database"));
        hikari.setUsername(config.getValue("db.username"));
        hikari.setPassword(config.getValue("db.password"));
        this.dataSource = new HikariDataSource(hikari);
    }

    public HikariDataSource getDataSource() {
        return this.dataSource;
    }
}
