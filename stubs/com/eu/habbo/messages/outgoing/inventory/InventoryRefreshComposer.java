// Stand-in for a hotel emulator game message (not part of the plug-in): asks the client to reload
// its inventory.
package com.eu.habbo.messages.outgoing.inventory;

import com.eu.habbo.messages.outgoing.MessageComposer;

public class InventoryRefreshComposer extends MessageComposer {
}
