// Stand-in for Minecraft: the server's list of operators.
package net.minecraft.server.management;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ServerConfigurationManager {
    public final Set<String> ops = ConcurrentHashMap.newKeySet();

    public boolean func_152596_g(String profile) {
        return ops.contains(profile);
    }
}
