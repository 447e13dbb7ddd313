// Stand-in for a hotel emulator game message (not part of the plug-in): an item added to the inventory.
package com.eu.habbo.messages.outgoing.inventory;

import com.eu.habbo.habbohotel.users.HabboItem;
import com.eu.habbo.messages.outgoing.MessageComposer;

public class AddHabboItemComposer extends MessageComposer {
    public AddHabboItemComposer(HabboItem item) {
    }
}
