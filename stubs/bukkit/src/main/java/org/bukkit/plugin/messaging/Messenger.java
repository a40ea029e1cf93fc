// Stand-in for the Bukkit server API: the plugin channels that plugins send and receive on.
package org.bukkit.plugin.messaging;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Messenger {
    private final Set<List<Object>> outgoing = ConcurrentHashMap.newKeySet();
    private final Map<String, List<PluginMessageListener>> incoming = new ConcurrentHashMap<String, List<PluginMessageListener>>();

    public void registerOutgoingPluginChannel(Plugin plugin, String channel) {
        outgoing.add(Arrays.<Object>asList(plugin, channel));
    }

    public void registerIncomingPluginChannel(Plugin plugin, String channel, PluginMessageListener listener) {
        incoming.computeIfAbsent(channel, c -> new CopyOnWriteArrayList<PluginMessageListener>()).add(listener);
    }

    public boolean isOutgoingChannelRegistered(Plugin plugin, String channel) {
        return outgoing.contains(Arrays.<Object>asList(plugin, channel));
    }

    /** Hands a message that a player's client sent to the listeners of its channel. */
    public void dispatchIncomingMessage(Player source, String channel, byte[] message) {
        for (PluginMessageListener listener : incoming.getOrDefault(channel, Arrays.<PluginMessageListener>asList())) {
            listener.onPluginMessageReceived(channel, source, message);
        }
    }
}
