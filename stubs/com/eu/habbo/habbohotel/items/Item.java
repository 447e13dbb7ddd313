// Stand-in for the hotel emulator's base item (not part of the plug-in): an items_base row.
package com.eu.habbo.habbohotel.items;

public class Item {
    private final int id;

    public Item(int id) {
        this.id = id;
    }

    public int getId() {
        return this.id;
    }
}
