// Stand-in for the hotel emulator's word filter (not part of the plug-in): replaces the words of the
// wordfilter table, ignoring case.
package com.eu.habbo.habbohotel.modtool;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.Habbo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WordFilter {
    public String filter(String message, Habbo habbo) {
        try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
             Statement statement = connection.createStatement();
             ResultSet set = statement.executeQuery("SELECT `key`, replacement FROM wordfilter")) {
            while (set.next()) {
                message = Pattern.compile(Pattern.quote(set.getString("key")), Pattern.CASE_INSENSITIVE)
                        .matcher(message).replaceAll(Matcher.quoteReplacement(set.getString("replacement")));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return message;
    }
}
