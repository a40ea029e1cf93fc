// Stand-in for Minecraft: a player on the server, with the connection to the player's client.
package net.minecraft.entity.player;

import net.minecraft.network.NetHandlerPlayServer;

public class EntityPlayerMP extends EntityPlayer {
    public final NetHandlerPlayServer field_71135_a;
    /** Whether the player's client has the mod, and so answers on the mod's channel. */
    public final boolean modded;

    public EntityPlayerMP(String name, boolean modded) {
        super(name);
        this.modded = modded;
        field_71135_a = new NetHandlerPlayServer(this);
    }
}
