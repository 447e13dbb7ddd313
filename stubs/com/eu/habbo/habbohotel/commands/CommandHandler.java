// Stand-in for the hotel emulator's chat command handler (not part of the plug-in): keeps the
// commands and runs one typed in the chat as ":key params..." when the player's rank has its
// permission.
package com.eu.habbo.habbohotel.commands;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.gameclients.GameClient;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommandHandler {
    private static final List<Command> commands = new CopyOnWriteArrayList<>();

    public static void addCommand(Command command) {
        commands.add(command);
    }

    /** Returns false when the text is no known command or the rank lacks its permission. */
    public static boolean handleCommand(GameClient gameClient, String text) throws Exception {
        String[] params = text.substring(1).split(" ");
        for (Command command : commands) {
            if (Arrays.asList(command.keys).contains(params[0])
                    && Emulator.getGameEnvironment().getPermissionsManager().hasPermission(gameClient.getHabbo().getHabboInfo().getRank(), command.permission, false)) {
                return command.handle(gameClient, params);
            }
        }
        return false;
    }
}
