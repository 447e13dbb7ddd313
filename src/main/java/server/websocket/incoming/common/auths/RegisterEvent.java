/*
 * Creates a new account from a registration request when the "cms.register.enabled" config value
 * is "1" (the default). A client on the register cooldown is refused first. The connection IP,
 * username and email must each be unused, and the password must be longer than five characters.
 * Each failed check sends its own registerResponse text. On success the account is created with a
 * generated sso, and the client gets the sso and account data. The register cooldown is then
 * started and the community's last-users list is updated.
 */
package server.websocket.incoming.common.auths;

import com.eu.habbo.Emulator;

import server.Main;
import server.data.classes.cooldown.CooldownManager;
import server.data.classes.cooldown.CooldownType;
import server.data.queries.AccountDao;
import server.utils.Utils;
import server.websocket.client.WebSocketClient;
import server.websocket.incoming.IncomingWebMessage;
import server.websocket.outgoing.common.account.GetAccountComposer;
import server.websocket.outgoing.common.misc.DataComposer;

public class RegisterEvent extends IncomingWebMessage<RegisterEvent.JSONRegisterEvent> {

    public RegisterEvent() {
        super(RegisterEvent.JSONRegisterEvent.class);
    }

    @Override
    public void handle(WebSocketClient client, RegisterEvent.JSONRegisterEvent message) throws InterruptedException {
        // Any value other than "1" (case-insensitive) turns registration off and sends "Disabled".
        if (Emulator.getConfig().getValue("cms.register.enabled", "1").equalsIgnoreCase("1")) {
            // Spaces are stripped from username and email before every lookup, so "a b" is checked
            // and stored as "ab".
            String username = message.username.replace(" ", "");
            String email = message.email.replace(" ", "");
            String password = message.password;
            String look = message.look;
            String gender = message.gender;
            CooldownManager cm = Main.website.getCooldownManager();
            // The cooldown check comes before any database lookup, so a client on cooldown gets
            // "cooldown" without any queries.
            if (cm.isOnCooldown(client, CooldownType.REGISTER)) {
                client.sendMessage(new DataComposer("registerResponse", "cooldown"));
                return;
            }
            if (!AccountDao.getIpExists(client.getChannelIp())) {
                if (!AccountDao.getUsernameExists(username)) {
                    if (!AccountDao.getEmailExists(email)) {
                        // length() > 5 means at least six characters: "abcde" is refused, "abcdef"
                        // passes.
                        if (password.length() > 5) {
                            String ip = client.getChannelIp();
                            String sso = Utils.generateSSO();
                            // The result of createAccount is stored on the client before the null
                            // check, so a failed creation leaves the client with a null account.
                            client.setAccount(AccountDao.createAccount(username, look, gender, password, "", ip, email, sso));
                            if (client.getAccount() != null) {
                                client.getAccount().sso = sso;
                                client.sendMessage(new DataComposer("registerResponse", client.getAccount().sso));
                                client.sendMessage(new GetAccountComposer(client.getAccount()));
                                // The cooldown (60 * 2 = 120) is set only after a successful
                                // creation, so rejected attempts do not block a retry.
                                cm.setCooldown(client, CooldownType.REGISTER, 60 * 2);
                                // The lookup is by username. A non-zero result replaces the new
                                // account's id, first in memory and then through updateAccountId.
                                // Zero leaves the created id.
                                int existsRoomsUserId = AccountDao.getExistsRooms(client.getAccount().getUsername());
                                if (existsRoomsUserId != 0) {
                                    client.getAccount().id = existsRoomsUserId;
                                    AccountDao.updateAccountId(client.getAccount());
                                }
                                Main.website.communityManager.updateLastUsers(client.getAccount());
                            } else {
                                client.sendMessage(new DataComposer("registerResponse", "Ocurrio un error al crear la cuenta."));
                            }
                        } else {
                            client.sendMessage(new DataComposer("registerResponse", "La contraseña debe ser mayor a 6 digitos."));
                        }
                    } else {
                        client.sendMessage(new DataComposer("registerResponse", "Este correo ya existe"));
                    }
                } else {
                    client.sendMessage(new DataComposer("registerResponse", "Este usuario ya existe"));
                }
            } else {
                client.sendMessage(new DataComposer("registerResponse", "Ya existen demasiadas cuentas con esta IP"));
            }
        } else {
            client.sendMessage(new DataComposer("registerResponse", "Disabled"));
        }
    }

    static class JSONRegisterEvent {
        String username;
        String email;
        String password;
        String look;
        String gender;

    }

}
