/*
 * Copies the id, name, badge and member count from a Guild once, so later changes to the guild do
 * not show here.
 */
package server.data.classes.misc;

import com.eu.habbo.habbohotel.guilds.Guild;

/**
 * Public view of one guild.
 */
public class GroupData {

    public int id;
    public String name;
    public String badge;
    public int memberCount;

    public GroupData(Guild guild) {
        this.id = guild.getId();
        this.name = guild.getName();
        this.badge = guild.getBadge();
        this.memberCount = guild.getMemberCount();
    }
}
