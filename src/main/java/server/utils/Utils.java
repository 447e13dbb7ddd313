/*
 * Static helpers for the web socket server: random session tokens, an active-ban lookup against
 * the bans table, host extraction from URLs and matching a host against a whitelist that may hold
 * wildcard entries. The only shared state is the SecureRandom used for tokens.
 */
package server.utils;

import com.eu.habbo.Emulator;

import java.net.URI;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import server.Main;

public class Utils {

    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * Builds a 60-character token by drawing each character independently from the alphabet string
     * with SecureRandom.
     */
    public static String generateSSO() {

        String AlphaNumericString = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
                + "0123456789"
                + "abcdefghijklmnopqrstuvxyz";

        StringBuilder sso = new StringBuilder(60);

        for (int i = 0; i < 60; i++) {

            int index = RANDOM.nextInt(AlphaNumericString.length());

            sso.append(AlphaNumericString
                    .charAt(index));
        }

        return sso.toString();
    }

    // Returns false when the user has an active ban, true otherwise (also on database errors).
    public static boolean checkForBan(int userId){
        try {
            // A ban counts as active when ban_expire is at or after the current Unix time in
            // seconds; try-with-resources closes the connection, statement and result set on every
            // path.
            try (Connection connection = Emulator.getDatabase().getDataSource().getConnection();
                 PreparedStatement bannedStatement = connection.prepareStatement("SELECT * FROM bans WHERE user_id = ? AND ban_expire >= ?  ORDER BY timestamp LIMIT 1")) {
                bannedStatement.setInt(1, userId);
                bannedStatement.setInt(2, Emulator.getIntUnixTimestamp());
                try (ResultSet resultExists = bannedStatement.executeQuery()) {
                    if(resultExists.next()){
                        return false;
                    }
                }
            }
        } catch(SQLException e) {
            Main.getLogger().error("Caught SQL exception", e);
            return true;
        }

        return true;
    }

    public static String getDomainNameFromUrl(String url) throws Exception {
        URI uri = new URI(url);

        String domain = uri.getHost();

        return domain.startsWith("www.") ? domain.substring(4) : domain;
    }


    public static boolean isWhitelisted(String toCheck, String[] whitelist){
        for (String whitelistEntry : whitelist) {
            // A "*" entry matches by suffix or as the bare domain: with "*.example.com",
            // "shop.example.com" ends with ".example.com", and "example.com" passes because "." +
            // "example.com" equals that suffix.
            if (whitelistEntry.startsWith("*")) {
                if (toCheck.endsWith(whitelistEntry.substring(1)) || ("." + toCheck).equals(whitelistEntry.substring(1)))
                    return true;
            } else {
                if (toCheck.equals(whitelistEntry))
                    return true;
            }
        }

        return false;
    }
}
