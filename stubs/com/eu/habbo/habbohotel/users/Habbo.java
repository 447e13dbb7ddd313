// Stand-in for the hotel emulator's online user (not part of the plug-in). What the player is
// whispered is kept in whispers.
package com.eu.habbo.habbohotel.users;

import com.eu.habbo.habbohotel.gameclients.GameClient;
import com.eu.habbo.habbohotel.rooms.RoomChatMessageBubbles;

import java.util.ArrayList;
import java.util.List;

public class Habbo {
    private final HabboInfo habboInfo;
    private final HabboInventory inventory = new HabboInventory();
    private GameClient client;
    public final List<String> whispers = new ArrayList<>();

    public Habbo(HabboInfo habboInfo) {
        this.habboInfo = habboInfo;
    }

    public HabboInfo getHabboInfo() {
        return this.habboInfo;
    }

    public HabboStats getHabboStats() {
        return this.habboInfo.getHabboStats();
    }

    public HabboInventory getInventory() {
        return this.inventory;
    }

    public GameClient getClient() {
        return this.client;
    }

    public void setClient(GameClient client) {
        this.client = client;
    }

    public void giveCredits(int credits) {
        this.habboInfo.addCredits(credits);
    }

    public void whisper(String message) {
        this.whisper(message, RoomChatMessageBubbles.NORMAL);
    }

    /**
     * The bubble is ignored and nothing reaches the client; the emulator's whisper sends the
     * message to the player's client in that bubble.
     */
    public void whisper(String message, RoomChatMessageBubbles bubble) {
        this.whispers.add(message);
    }
}
