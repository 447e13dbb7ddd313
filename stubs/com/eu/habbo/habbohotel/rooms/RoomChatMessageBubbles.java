// Stand-in for the hotel emulator's chat bubble styles (not part of the plug-in).
package com.eu.habbo.habbohotel.rooms;

public enum RoomChatMessageBubbles {
    NORMAL,
    ALERT
}
