// Stand-in for the hotel emulator's game environment (not part of the plug-in): the managers the
// plug-in reaches through Emulator.getGameEnvironment().
package com.eu.habbo.habbohotel;

import com.eu.habbo.habbohotel.guilds.GuildManager;
import com.eu.habbo.habbohotel.items.ItemManager;
import com.eu.habbo.habbohotel.modtool.WordFilter;
import com.eu.habbo.habbohotel.permissions.PermissionsManager;
import com.eu.habbo.habbohotel.users.HabboManager;
import com.eu.habbo.habbohotel.users.subscriptions.SubscriptionManager;

public class GameEnvironment {
    private final HabboManager habboManager = new HabboManager();
    private final GuildManager guildManager = new GuildManager();
    private final ItemManager itemManager = new ItemManager();
    private final PermissionsManager permissionsManager = new PermissionsManager();
    private final SubscriptionManager subscriptionManager = new SubscriptionManager();
    private final WordFilter wordFilter = new WordFilter();

    public HabboManager getHabboManager() {
        return this.habboManager;
    }

    public GuildManager getGuildManager() {
        return this.guildManager;
    }

    public ItemManager getItemManager() {
        return this.itemManager;
    }

    public PermissionsManager getPermissionsManager() {
        return this.permissionsManager;
    }

    public SubscriptionManager getSubscriptionManager() {
        return this.subscriptionManager;
    }

    public WordFilter getWordFilter() {
        return this.wordFilter;
    }
}
