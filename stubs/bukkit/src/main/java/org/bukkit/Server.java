// Stand-in for the Bukkit server API: the server's plugin manager, plugin channels, players and main thread.
package org.bukkit;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.messaging.Messenger;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final Messenger messenger = new Messenger();
    private final ScheduledExecutorService mainThread = Executors.newSingleThreadScheduledExecutor();
    final Map<String, Player> players = new ConcurrentHashMap<String, Player>();

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Messenger getMessenger() {
        return messenger;
    }

    /** Runs the scheduled tasks, the console and the players' messages one after another, as the server's tick does. */
    public ScheduledExecutorService getMainThread() {
        return mainThread;
    }

    public Player getPlayer(String name) {
        return players.get(name);
    }
}
