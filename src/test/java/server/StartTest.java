/*
 * Sends an unknown header and then a ping on one socket, expecting a pong with status 0 and online
 * 0, and no reply to the unknown header.
 */
package server;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class StartTest extends SocketTest {

    @Test
    void answersPingAndIgnoresUnknownHeaders() throws Exception {
        Client client = connect();
        client.send("nothingLikeThis");
        client.send("ping");

        assertEquals("{\"status\":0,\"online\":0}", client.next("pong").toString());
        assertNull(client.poll("nothingLikeThis", 300));
    }
}
