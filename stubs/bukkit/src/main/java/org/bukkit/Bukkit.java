// Stand-in for the Bukkit server API: the static entry to the one running server.
package org.bukkit;

import org.bukkit.plugin.messaging.Messenger;

public final class Bukkit {
    private static Server server;

    public static Server getServer() {
        return server;
    }

    public static void setServer(Server server) {
        Bukkit.server = server;
    }

    public static Messenger getMessenger() {
        return server.getMessenger();
    }
}
