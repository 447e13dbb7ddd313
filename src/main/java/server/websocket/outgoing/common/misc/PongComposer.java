/*
 * Builds a "pong" message reporting the number of online players, read from the emulator's game
 * environment.
 */
package server.websocket.outgoing.common.misc;

import com.eu.habbo.Emulator;
import com.google.gson.JsonPrimitive;

import server.websocket.outgoing.OutgoingWebMessage;

public class PongComposer extends OutgoingWebMessage {

	public PongComposer()
	{
		super("pong");

		// Both fields take the online count as read when the composer is constructed.
		data.add("status", new JsonPrimitive(Emulator.getGameEnvironment().getHabboManager().getOnlineCount()));
		data.add("online", new JsonPrimitive(Emulator.getGameEnvironment().getHabboManager().getOnlineCount()));
	}

}
