// Stand-in for Minecraft: whoever runs a command, a player or the server console.
package net.minecraft.command;

import net.minecraft.util.ChatComponentText;

public interface ICommandSender {
    void func_145747_a(ChatComponentText message);
}
