/*
 * Handles a username and password login as three checks in order: the account exists, the password
 * matches the stored BCrypt hash, and the ban check passes. Only when all three pass is the
 * account bound to the client, given a fresh sso and the login IP, and sent back as the sso plus
 * the account data. Each failing check sends its own "loginResponse" text instead, so the client
 * can tell an unknown user, a wrong password and a ban apart.
 */
package server.websocket.incoming.common.auths;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.security.crypto.bcrypt.BCrypt;

import server.data.classes.account.Account;
import server.data.queries.AccountDao;
import server.utils.Utils;
import server.websocket.client.WebSocketClient;
import server.websocket.incoming.IncomingWebMessage;
import server.websocket.outgoing.common.account.GetAccountComposer;
import server.websocket.outgoing.common.misc.DataComposer;

public class LoginEvent extends IncomingWebMessage<LoginEvent.JSONLoginEvent> {

    public LoginEvent() {
        super(LoginEvent.JSONLoginEvent.class);
    }

    public static Logger LOGGER = LoggerFactory.getLogger(LoginEvent.class);
    @Override
    public void handle(WebSocketClient client, LoginEvent.JSONLoginEvent message) {
        String username = message.username;
        String password = message.password;

        Account account = AccountDao.getAccountByUsername(username);

        if (account != null) {
            // BCrypt.checkpw hashes the plain password with the salt stored inside
            // account.password and compares the results, so the stored value must be a BCrypt
            // hash.
            if (BCrypt.checkpw(password, account.password)) {
                // A true result lets the login go on; false leads to the banned message below.
                if (Utils.checkForBan(account.getId())) {
                    client.setAccount(account);
                    // The sso returned by updateSSO replaces the one on the account, and that new
                    // value is what the loginResponse below carries.
                    client.getAccount().sso = AccountDao.updateSSO(account);
                    client.getAccount().ipLogin = AccountDao.updateIp(client);
                    client.sendMessage(new DataComposer("loginResponse", client.getAccount().sso));
                    client.sendMessage(new GetAccountComposer(client.getAccount()));
                } else {
                    client.sendMessage(new DataComposer("loginResponse", "Esta cuenta esta baneada"));
                }
            } else {
                client.sendMessage(new DataComposer("loginResponse", "Contraseña incorrecta!"));
            }
        } else {
            client.sendMessage(new DataComposer("loginResponse", "Este usuario no existe!"));
        }
    }

    static class JSONLoginEvent {
        String username;
        String password;
    }

}
