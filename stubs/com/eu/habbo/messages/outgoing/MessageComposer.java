// Stand-in for the hotel emulator's game messages (not part of the plug-in): a message to the
// game client.
package com.eu.habbo.messages.outgoing;

public abstract class MessageComposer {
}
