// Stand-in for the hotel emulator's user inventory (not part of the plug-in).
package com.eu.habbo.habbohotel.users;

import java.util.ArrayList;
import java.util.List;

public class HabboInventory {
    private final ItemsComponent itemsComponent = new ItemsComponent();

    public ItemsComponent getItemsComponent() {
        return this.itemsComponent;
    }

    public static class ItemsComponent {
        private final List<HabboItem> items = new ArrayList<>();

        public void addItem(HabboItem item) {
            this.items.add(item);
        }
    }
}
