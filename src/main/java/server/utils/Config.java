package server.utils;

import com.eu.habbo.Emulator;

/**
 * Registers the plug-in's settings with their defaults in the emulator's configuration. A value
 * that is already set is kept.
 */
public class Config {

    public Config() {
        Emulator.getConfig().register("cms.register.enabled", "1");
        Emulator.getConfig().register("one.maintenance", "0");
        Emulator.getConfig().register("one.maintenance.key", "");
        Emulator.getConfig().register("one.admin.key", "");
        Emulator.getConfig().register("ws.whitelist", "*");
        Emulator.getConfig().register("ws.ip.header", "");
        Emulator.getConfig().register("ws.cert.pass", "");
    }
}
