// Stand-in for FML 1.8: the mods' channels by name.
package net.minecraftforge.fml.common.network;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum NetworkRegistry {
    INSTANCE;

    private final Map<String, FMLEventChannel> channels = new ConcurrentHashMap<String, FMLEventChannel>();

    public FMLEventChannel newEventDrivenChannel(String name) {
        // Repeat names reuse the channel; FML throws.
        return channels.computeIfAbsent(name, FMLEventChannel::new);
    }
}
