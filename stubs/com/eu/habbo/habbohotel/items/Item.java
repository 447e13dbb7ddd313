// Stand-in for the hotel emulator's base item (not part of the plug-in): an items_base row.
package com.eu.habbo.habbohotel.items;

public class Item {
    private final int id;
    private final String name;

    public Item(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return this.id;
    }
}
