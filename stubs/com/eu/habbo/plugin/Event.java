// Stand-in for the hotel emulator's plug-in API (not part of the plug-in): base of every event.
package com.eu.habbo.plugin;

public abstract class Event {
    protected boolean cancelled = false;

    public boolean isCancelled() {
        return this.cancelled;
    }
}
