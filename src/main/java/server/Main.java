/*
 * Bootstraps a plugin that hosts a websocket-driven website inside the emulator. onEnable stores
 * the singleton, builds the Website and subscribes to events. Once the emulator reports it has
 * loaded, onEmulatorLoaded registers chat commands, starts the websocket server and loads the
 * website. Static fields hold state shared across the plugin, including rate-limit records and
 * banned addresses, and onDisable tears the server and website down.
 */
package server;

import com.eu.habbo.Emulator;
import com.eu.habbo.habbohotel.users.Habbo;
import com.eu.habbo.plugin.EventHandler;
import com.eu.habbo.plugin.EventListener;
import com.eu.habbo.plugin.HabboPlugin;
import com.eu.habbo.plugin.events.emulator.EmulatorLoadedEvent;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import server.core.ReadAll;
import server.websocket.WebSocketManager;
import server.websocket.Website;
import server.websocket.security.RateLimitInfo;

public class Main extends HabboPlugin implements EventListener {
	/**
	 * Set in onEnable; ReadAll reads it when registering its listener, so onEnable must run first.
	 */
	public static Main INSTANCE = null;
	public static Website website;
	public static List<RateLimitInfo> ips = new ArrayList<>();
	/**
	 * UpdateWsCommands replaces this with a new empty list for its IP type.
	 */
	public static List<String> bannedIps = new ArrayList<>();
	private static final Logger LOGGER = LoggerFactory.getLogger("[WebSocket CMS]");
	@Override
	public void onEnable() {
		INSTANCE = this;
		website = new Website();
		Emulator.getPluginManager().registerEvents(this, this);

		if (Emulator.isReady) {
			LOGGER.info("Detected Plugin!");
		}
	}
	@Override
	public void onDisable() {
		WebSocketManager.getInstance().stop();
		WebSocketManager.getInstance().Dispose();
		ips.clear();
		website.dispose();
		LOGGER.info("Disabled -> OK!");
	}

	@Override
	public boolean hasPermission(Habbo habbo, String s) {
		return false;
	}
	   @EventHandler
		public static void onEmulatorLoaded(EmulatorLoadedEvent event) throws Exception {

			ReadAll.readAll();

	
		   // Init, initializePipeline and connect run in that order, and the host, port and SSL
		   // flag logged below are read back from the same instance.
		   WebSocketManager.Init();
			WebSocketManager.getInstance().initializePipeline();
			WebSocketManager.getInstance().connect();
		
		
			// A failing website load is only printed, so startup carries on and still logs the
			// server as loaded.
			try {
				website.load();
			} catch (Exception e) {
				e.printStackTrace();
			}
	

			LOGGER.info("Server on: " + (WebSocketManager.getInstance().isSSL() ? "wss" : "ws") + "://" + WebSocketManager.getInstance().getHost() + ":" + WebSocketManager.getInstance().getPort());
			LOGGER.info("Server loaded!");
	   }

    public static Logger getLogger() {
		return LOGGER;
	}
	public static void main(String[] args) {
		System.out.println("¡Por favor, mueve este archivo a tu carpeta de plugins!");
	}
}
