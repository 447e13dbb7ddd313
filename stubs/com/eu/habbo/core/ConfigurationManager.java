// Stand-in for the hotel emulator's settings (not part of the plug-in), read from an ini file.
package com.eu.habbo.core;

import java.io.FileReader;
import java.io.IOException;
import java.util.Properties;

public class ConfigurationManager {
    private final Properties properties = new Properties();

    public ConfigurationManager(String path) throws IOException {
        try (FileReader reader = new FileReader(path)) {
            this.properties.load(reader);
        }
    }

    public String getValue(String key) {
        return this.getValue(key, "");
    }

    public String getValue(String key, String defaultValue) {
        return this.properties.getProperty(key, defaultValue);
    }

    public int getInt(String key) {
        try {
            return Integer.parseInt(this.getValue(key, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Adds a setting with its default value; a value that is already set is kept. */
    public void register(String key, String value) {
        this.properties.putIfAbsent(key, value);
    }

    /** Changes a setting while the host runs, as an administrator would. */
    public void update(String key, String value) {
        this.properties.setProperty(key, value);
    }
}
