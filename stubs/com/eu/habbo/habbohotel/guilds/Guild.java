// Stand-in for the hotel emulator's group (not part of the plug-in): a guilds row and its member count.
package com.eu.habbo.habbohotel.guilds;

public class Guild {
    private final int id;
    private final String name;
    private final String badge;
    private final int memberCount;

    public Guild(int id, String name, String badge, int memberCount) {
        this.id = id;
        this.name = name;
        this.badge = badge;
        this.memberCount = memberCount;
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public String getBadge() {
        return this.badge;
    }

    public int getMemberCount() {
        return this.memberCount;
    }
}
