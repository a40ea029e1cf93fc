// Stand-in for FML 1.8: the server is starting and takes the mods' commands.
package net.minecraftforge.fml.common.event;

import java.util.Map;

import net.minecraft.command.ICommand;

public class FMLServerStartingEvent {
    private final Map<String, ICommand> commands;

    public FMLServerStartingEvent(Map<String, ICommand> commands) {
        this.commands = commands;
    }

    public void registerServerCommand(ICommand command) {
        commands.put(command.func_71517_b(), command);
    }
}
