package server.data.classes.cooldown;

import com.eu.habbo.Emulator;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import server.websocket.client.WebSocketClient;

/**
 * Cooldowns kept in memory per client address and type, as the unix time at which each one ends.
 */
public class CooldownManager {
    private final Map<String, Integer> cooldowns = new ConcurrentHashMap<>();

    public boolean isOnCooldown(WebSocketClient client, CooldownType type) {
        Integer end = this.cooldowns.get(client.getChannelIp() + "|" + type);
        return end != null && end > Emulator.getIntUnixTimestamp();
    }

    public void setCooldown(WebSocketClient client, CooldownType type, int seconds) {
        this.cooldowns.put(client.getChannelIp() + "|" + type, Emulator.getIntUnixTimestamp() + seconds);
    }
}
