// Stand-in for the Bukkit server API: a player on the server.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

public interface Player extends CommandSender {
    String getDisplayName();

    void kickPlayer(String message);

    void sendPluginMessage(Plugin source, String channel, byte[] message);
}
