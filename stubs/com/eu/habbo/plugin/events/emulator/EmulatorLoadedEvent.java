// Stand-in for the hotel emulator's plug-in API (not part of the plug-in): fired once the host is up.
package com.eu.habbo.plugin.events.emulator;

import com.eu.habbo.plugin.Event;

public class EmulatorLoadedEvent extends Event {
}
