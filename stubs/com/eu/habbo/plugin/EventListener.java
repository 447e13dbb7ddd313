// Stand-in for the hotel emulator's plug-in API (not part of the plug-in): marks an event listener.
package com.eu.habbo.plugin;

public interface EventListener {
}
