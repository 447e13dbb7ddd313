/*
 * Builds a "maintenance" message carrying the given string unchanged under its "status" field.
 */
package server.websocket.outgoing.common.misc;

import com.google.gson.JsonPrimitive;

import server.websocket.outgoing.OutgoingWebMessage;

public class MaintenanceComposer extends OutgoingWebMessage {

	public MaintenanceComposer(String data)
	{
		super("maintenance");

		this.data.add("status", new JsonPrimitive(data));
	}

}
