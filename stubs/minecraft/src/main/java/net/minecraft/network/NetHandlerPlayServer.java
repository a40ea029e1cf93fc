// Stand-in for Minecraft: the server's side of a player's connection.
package net.minecraft.network;

import net.minecraft.entity.player.EntityPlayerMP;

public class NetHandlerPlayServer {
    public final EntityPlayerMP field_147369_b;
    public final NetworkManager connection;

    public NetHandlerPlayServer(EntityPlayerMP player) {
        field_147369_b = player;
        connection = new NetworkManager(player);
    }

    public void func_147360_c(String reason) {
        connection.close(" was kicked: " + reason);
    }
}
