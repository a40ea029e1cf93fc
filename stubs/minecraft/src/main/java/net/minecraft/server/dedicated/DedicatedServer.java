// Stand-in for Minecraft: the dedicated server, which is also the console's command sender.
package net.minecraft.server.dedicated;

import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ChatComponentText;

public class DedicatedServer extends MinecraftServer implements ICommandSender {
    public void func_145747_a(ChatComponentText message) {
        System.out.println("console <- " + message);
    }
}
