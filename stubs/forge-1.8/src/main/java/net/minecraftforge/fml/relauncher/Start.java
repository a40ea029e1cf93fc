// Stand-in for the Minecraft 1.8 game with Forge: the start that loads mods/ and runs its client and server in one process.
package net.minecraftforge.fml.relauncher;

import java.io.File;
import java.lang.reflect.Method;

import net.minecraftforge.fml.common.FMLCommonHandler;
import net.minecraftforge.fml.common.Loader;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.ModContainer;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.event.FMLServerStartingEvent;
import net.minecraftforge.fml.common.gameevent.PlayerEvent;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraftforge.client.event.TextureStitchEvent;
import net.minecraftforge.common.MinecraftForge;
import standin.Game;

public class Start extends Game<ICommand> {
    public Start(File folder) {
        super(folder, Mod.EventHandler.class);
        FMLInjectionData.data[4] = "1.8";
        FMLInjectionData.data[6] = folder;
        Loader.instance().getModList().add(new ModContainer("mcp", "Minecraft Coder Pack", null));
        Loader.instance().getModList().add(new ModContainer("FML", "Forge Mod Loader", null));
        Loader.instance().getModList().add(new ModContainer("Forge", "Minecraft Forge", null));
    }

    public static void main(String[] args) throws Exception {
        new Start(new File(".")).run();
    }

    protected Object load(Class<?> type, File source) throws ReflectiveOperationException {
        Mod mod = type.getAnnotation(Mod.class);
        if (mod == null) {
            return null;
        }
        // acceptedMinecraftVersions is ignored; FML rejects mods whose range excludes the game.
        Loader.instance().getModList().add(new ModContainer(mod.modid(), mod.name(), source));
        return type.newInstance();
    }

    protected void lifecycle() throws ReflectiveOperationException {
        call(new FMLPreInitializationEvent(new File(folder, "config")), null);
        call(new FMLInitializationEvent(), null);
        // Posted twice, once per side name; FML posts it once, in a one-side game.
        call(new FMLPostInitializationEvent(), "CLIENT");
        call(new FMLPostInitializationEvent(), "SERVER");
        call(new FMLServerStartingEvent(commands), "SERVER");
        // Only Post fires, once and last; a real client also posts Pre, and again on resource
        // reloads.
        MinecraftForge.EVENT_BUS.post(new TextureStitchEvent.Post());
    }

    protected String side(Method method) {
        SideOnly only = method.getAnnotation(SideOnly.class);
        return only == null ? null : only.value().name();
    }

    protected void login(EntityPlayerMP player) {
        FMLCommonHandler.instance().bus().post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    protected boolean allows(ICommand command, ICommandSender sender) {
        return command.func_71519_b(sender);
    }

    protected void execute(ICommand command, ICommandSender sender, String[] args) throws CommandException {
        command.func_71515_b(sender, args);
    }
}
