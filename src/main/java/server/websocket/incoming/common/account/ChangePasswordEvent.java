/*
 * Lets a logged-in web client change their password. The current password is checked against the
 * stored bcrypt hash, then the new password's length and its match with the confirmation, and only
 * then is the hash replaced. Each outcome, including having no account, replies with a
 * "passwordResponse" DataComposer carrying a status text.
 */
package server.websocket.incoming.common.account;

import org.springframework.security.crypto.bcrypt.BCrypt;

import server.data.classes.account.Account;
import server.websocket.client.WebSocketClient;
import server.websocket.incoming.IncomingWebMessage;
import server.websocket.outgoing.common.misc.DataComposer;

public class ChangePasswordEvent extends IncomingWebMessage<ChangePasswordEvent.JSONChangePasswordEvent> {
    public ChangePasswordEvent() {
        super(JSONChangePasswordEvent.class);
    }

    @Override
    public void handle(WebSocketClient client, JSONChangePasswordEvent message) throws InterruptedException {
        if (client.getAccount() != null) {
            Account account = client.getAccount();

             // checkpw hashes the given plain text with the salt held in the stored hash and
             // compares the two results.
             if(BCrypt.checkpw(message.passwordActual, account.getPassword())) {
                 // Passes when either field is longer than five characters; for example "abc" with
                 // "abcdefg" passes here and is then stopped by the equality check below.
                 if(message.password.length() > 5 || message.rPassword.length() > 5) {
                     if (message.password.equals(message.rPassword)) {
                         // gensalt(12) makes a fresh random salt with bcrypt cost 12, so hashing
                         // the same password twice gives different strings.
                         client.getAccount().setPassword(BCrypt.hashpw(message.password, BCrypt.gensalt(12)));
                         client.sendMessage(new DataComposer("passwordResponse", "Contrase\u00f1a actualizada con exito"));
                     } else {
                         client.sendMessage(new DataComposer("passwordResponse", "La nueva contrase\u00f1a no coincide con la confirmacion"));
                     }
                 } else {
                     client.sendMessage(new DataComposer("passwordResponse", "La contrase\u00f1a debe ser mayor a 6 digitos"));
                 }
             } else {
                 client.sendMessage(new DataComposer("passwordResponse", "Contrase\u00f1a actual incorrecta"));
             }
        } else {
            client.sendMessage(new DataComposer("passwordResponse", "Error"));
        }
    }

    /**
     * Payload for handle. passwordActual is the current password, password is the new one and
     * rPassword is its confirmation.
     */
    static class JSONChangePasswordEvent {
        String passwordActual;
        String password;
        String rPassword;
    }
}
