// Stand-in for Minecraft: the running server, its world and its operators.
package net.minecraft.server;

import net.minecraft.server.management.ServerConfigurationManager;
import net.minecraft.world.WorldServer;

public class MinecraftServer {
    private static MinecraftServer server;
    /**
     * Holds a single world from construction on, unlike Minecraft, which fills this array with its
     * dimensions' worlds when it loads them.
     */
    public final WorldServer[] field_71305_c = {new WorldServer()};
    private final ServerConfigurationManager configurationManager = new ServerConfigurationManager();

    public MinecraftServer() {
        server = this;
    }

    public static MinecraftServer func_71276_C() {
        return server;
    }

    public ServerConfigurationManager func_71203_ab() {
        return configurationManager;
    }
}
