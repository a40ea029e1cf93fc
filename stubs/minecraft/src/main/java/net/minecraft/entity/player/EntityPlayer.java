// Stand-in for Minecraft: a player; getDisplayNameString is how 1.8 asks for the name, getDisplayName how 1.7.10 does.
package net.minecraft.entity.player;

import net.minecraft.command.ICommandSender;
import net.minecraft.util.ChatComponentText;

public class EntityPlayer implements ICommandSender {
    private final String name;

    public EntityPlayer(String name) {
        this.name = name;
    }

    public String getDisplayNameString() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    /** The player's profile, which the operators list holds: here the name. */
    public String func_146103_bH() {
        return name;
    }

    public void func_145747_a(ChatComponentText message) {
        System.out.println(name + " <- " + message);
    }
}
