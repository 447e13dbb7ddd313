// Stand-in for the hotel emulator's owned item (not part of the plug-in): an items row.
package com.eu.habbo.habbohotel.users;

import com.eu.habbo.habbohotel.items.Item;

public class HabboItem {
    private final int id;
    private final int userId;
    private final Item baseItem;

    public HabboItem(int id, int userId, Item baseItem) {
        this.id = id;
        this.userId = userId;
        this.baseItem = baseItem;
    }
}
