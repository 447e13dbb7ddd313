// Stand-in for the hotel emulator (not part of the plug-in): the host that opens the database,
// loads the plug-in named by plugin.json and fires its events. Only what the plug-in calls.
package com.eu.habbo;

import com.eu.habbo.core.ConfigurationManager;
import com.eu.habbo.database.Database;
import com.eu.habbo.habbohotel.GameEnvironment;
import com.eu.habbo.plugin.HabboPlugin;
import com.eu.habbo.plugin.PluginManager;
import com.eu.habbo.plugin.events.emulator.EmulatorLoadedEvent;
import com.eu.habbo.threading.ThreadPooling;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public final class Emulator {
    public static boolean isReady = false;

    private static ConfigurationManager config;
    private static Database database;
    private static GameEnvironment gameEnvironment;
    private static final PluginManager pluginManager = new PluginManager();
    private static final ThreadPooling threading = new ThreadPooling();

    /**
     * Starts the host and returns once the plug-in is loaded. The first argument, when given, is
     * the path of the settings file (default stubs/config.ini).
     */
    public static void main(String[] args) throws Exception {
        config = new ConfigurationManager(args.length > 0 ? args[0] : "stubs/config.ini");
        database = new Database(config);
        gameEnvironment = new GameEnvironment();

        JsonObject descriptor;
        try (InputStreamReader reader = new InputStreamReader(Emulator.class.getClassLoader().getResourceAsStream("plugin.json"), StandardCharsets.UTF_8)) {
            descriptor = JsonParser.parseReader(reader).getAsJsonObject();
        }
        HabboPlugin plugin = (HabboPlugin) Class.forName(descriptor.get("main").getAsString()).getDeclaredConstructor().newInstance();
        plugin.onEnable();
        isReady = true;
        pluginManager.fireEvent(new EmulatorLoadedEvent());

        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                plugin.onDisable();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }));
    }

    public static ConfigurationManager getConfig() {
        return config;
    }

    public static Database getDatabase() {
        return database;
    }

    public static GameEnvironment getGameEnvironment() {
        return gameEnvironment;
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static ThreadPooling getThreading() {
        return threading;
    }

    public static int getIntUnixTimestamp() {
        return (int) (System.currentTimeMillis() / 1000);
    }
}
