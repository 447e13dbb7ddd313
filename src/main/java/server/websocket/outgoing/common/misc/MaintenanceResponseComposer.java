/*
 * Builds a "maintenanceResponse" message whose "valid" field carries the given string as text, not
 * a boolean.
 */
package server.websocket.outgoing.common.misc;

import com.google.gson.JsonPrimitive;

import server.websocket.outgoing.OutgoingWebMessage;

public class MaintenanceResponseComposer extends OutgoingWebMessage {

	public MaintenanceResponseComposer(String data)
	{
		super("maintenanceResponse");

		this.data.add("valid", new JsonPrimitive(data));
	}

}
