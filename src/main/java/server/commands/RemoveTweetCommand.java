/*
 * Chat command that deletes all tweets by one user across the tweet manager's full list, removing
 * each from the database and then from memory, and whispers how many were removed.
 */
package server.commands;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.commands.Command;
import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.habbohotel.rooms.RoomChatMessageBubbles;
import com.eu.habbo.habbohotel.users.HabboInfo;
import com.eu.habbo.habbohotel.users.HabboManager;

import java.util.ArrayList;

import server.Main;
import server.data.classes.tweet.Tweet;
import server.data.queries.TweetDao;

public class RemoveTweetCommand extends Command {

    public RemoveTweetCommand(String permission, String[] keys) {
        super(permission, keys);
    }

    @Override
    public boolean handle(GameClient gameClient, String[] strings) throws Exception {
        // Only the username argument is needed, so two entries including the command key suffice.
        if (strings.length < 2) {
            gameClient.getHabbo().whisper("Debes asignar el nombre de usuario para eliminar sus Tweets");
            return true;
        }

        // Online user info is preferred; otherwise the offline lookup is used, and null from both
        // ends the command.
        HabboInfo habbo = (Emulator.getGameEnvironment().getHabboManager().getHabbo(strings[1]) != null && Emulator.getGameEnvironment().getHabboManager().getHabbo(strings[1]).getHabboInfo() != null) ? Emulator.getGameEnvironment().getHabboManager().getHabbo(strings[1]).getHabboInfo() : HabboManager.getOfflineHabboInfo(strings[1]);
        if (habbo == null) {
            gameClient.getHabbo().whisper("Este usuario no existe!", RoomChatMessageBubbles.ALERT);

            return true;
        }

        int amountDeleted = 0;
        // Iterate over a copy so tweets can be removed from the manager while looping
        for (Tweet tweet : new ArrayList<>(Main.website.getTweetManager().getAllTweets())) {
            if (tweet.getUserId() == habbo.getId()) {
                // The in-memory list changes only after the database delete succeeds, so a failed
                // delete leaves the tweet listed and uncounted.
                if (TweetDao.deleteTweet(tweet.getId())) {
                    Main.website.getTweetManager().getAllTweets().remove(tweet);
                    amountDeleted++;
                }

            }
        }

        if (amountDeleted == 0) {
            gameClient.getHabbo().whisper("Este usuario no tiene Tweets");
        } else {
            gameClient.getHabbo().whisper("Se eliminaron (" + amountDeleted + ") Tweets del usuario: " + habbo.getUsername());
        }


        // True is returned on every path, including the error whispers above.
        return true;
    }
}
