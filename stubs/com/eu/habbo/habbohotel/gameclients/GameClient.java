// Stand-in for the hotel emulator's game client connection (not part of the plug-in): it keeps
// what the game would send to the player.
package com.eu.habbo.habbohotel.gameclients;

import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.messages.outgoing.MessageComposer;

import java.util.ArrayList;
import java.util.List;

public class GameClient {
    private final Habbo habbo;
    public final List<MessageComposer> sent = new ArrayList<>();

    public GameClient(Habbo habbo) {
        this.habbo = habbo;
        habbo.setClient(this);
    }

    public Habbo getHabbo() {
        return this.habbo;
    }

    public void sendResponse(MessageComposer composer) {
        this.sent.add(composer);
    }
}
