/*
 * Chat command that reloads one part of the website's cached data, chosen by a type argument, or
 * empties the banned address list.
 */
package server.commands;

import com.eu.habbo.habbohotel.commands.Command;
import com.eu.habbo.habbohotel.gameclients.GameClient;

import java.util.ArrayList;

import server.Main;

public class UpdateWsCommands extends Command {
    public UpdateWsCommands(String permission, String[] keys) {
        super(permission, keys);
    }

    @Override
    public boolean handle(GameClient gameClient, String[] strings) throws Exception {
        if (strings.length < 2) {
            gameClient.getHabbo().whisper("Debes colocar el Type");
            return true;
        }
        // The type is upper-cased first, so "photos" and "PHOTOS" both match; each case reloads
        // just one manager's data.
        switch (strings[1].toUpperCase()) {
            case "COMMUNITY":
                Main.website.getCommunityManager().loadCommunity();
                return true;
            case "ROOMTOPS":
                Main.website.getCommunityManager().loadTopsRooms();
                return true;
            case "PHOTOS":
                Main.website.getCommunityManager().loadPhotos();
                return true;
            case "CURRENCYTOPS":
                Main.website.getCommunityManager().loadTopsCurrency();
                return true;
            case "STAFF":
                Main.website.getCommunityManager().loadStaffs();
                return true;
            case "TWEETS":
                Main.website.getTweetManager().load();
                return true;
            case "ARTICLE":
                Main.website.getArticleManager().reload();
                return true;
            case "IP":
                // A fresh list replaces the old one rather than clearing it, so code still holding
                // the previous list keeps its entries.
                Main.bannedIps = new ArrayList<>();
                return true;
        }
        // Reached only when no case matched.
        gameClient.getHabbo().whisper("Type invalido!");
        return true;
    }
}
