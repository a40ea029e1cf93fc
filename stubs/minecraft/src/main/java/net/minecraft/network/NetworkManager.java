// Stand-in for Minecraft: a player's connection; closing it takes the player out of the world.
package net.minecraft.network;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;

/**
 * Closing here takes the player out of the first world and prints a line at once, unlike
 * Minecraft, where closing only ends the channel and the player is removed later, when the
 * disconnect is handled.
 */
public class NetworkManager {
    private final EntityPlayerMP player;
    private boolean open = true;

    NetworkManager(EntityPlayerMP player) {
        this.player = player;
    }

    public boolean isOpen() {
        return open;
    }

    public void func_150718_a(ChatComponentText message) {
        close(" lost connection: " + message);
    }

    synchronized void close(String what) {
        if (open) {
            open = false;
            MinecraftServer.func_71276_C().field_71305_c[0].players.remove(player);
            System.out.println(player.getDisplayName() + what);
        }
    }
}
