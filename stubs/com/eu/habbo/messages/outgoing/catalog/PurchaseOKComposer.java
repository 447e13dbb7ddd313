// Stand-in for a hotel emulator game message (not part of the plug-in): a purchase went through.
package com.eu.habbo.messages.outgoing.catalog;

import com.eu.habbo.messages.outgoing.MessageComposer;

public class PurchaseOKComposer extends MessageComposer {
    public PurchaseOKComposer(Object catalogItem) {
    }
}
