// Stand-in for Minecraft: the server's world and the players in it.
package net.minecraft.world;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.entity.player.EntityPlayer;

public class WorldServer {
    public final List<EntityPlayer> players = new CopyOnWriteArrayList<EntityPlayer>();

    public EntityPlayer func_72924_a(String name) {
        for (EntityPlayer player : players) {
            if (player.getDisplayName().equals(name)) {
                return player;
            }
        }
        return null;
    }
}
