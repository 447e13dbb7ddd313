/*
 * Each name forms part of a cooldown key, together with the client address.
 */
package server.data.classes.cooldown;

public enum CooldownType {
    REGISTER,
    ANTISPAM
}
