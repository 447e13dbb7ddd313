/*
 * Wraps any object's string form under "data" in an outgoing message of caller-chosen type.
 */
package server.websocket.outgoing.common.misc;

import com.google.gson.JsonPrimitive;

import server.websocket.outgoing.OutgoingWebMessage;

public class DataComposer extends OutgoingWebMessage {

	public DataComposer(String type, Object data)
	{
		super(type);

		// A null data argument throws a NullPointerException at toString.
		this.data.add("data", new JsonPrimitive(data.toString()));
	}

}
