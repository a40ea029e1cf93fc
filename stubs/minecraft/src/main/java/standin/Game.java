// Stand-in for the Minecraft game with Forge, the part 1.8 and 1.7.10 share: the start that loads mods/ and runs client and server in one process.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.command.ICommandSender;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.dedicated.DedicatedServer;
import net.minecraft.util.ChatComponentText;
import net.minecraft.world.WorldServer;

/** C: the version's ICommand; eventHandler: its Mod.EventHandler. */
public abstract class Game<C> {
    protected final File folder;
    protected final DedicatedServer server = new DedicatedServer();
    protected final Map<String, C> commands = new ConcurrentHashMap<String, C>();
    private final Class<? extends Annotation> eventHandler;
    private final List<Object> mods = new ArrayList<Object>();

    protected Game(File folder, Class<? extends Annotation> eventHandler) {
        this.folder = folder;
        this.eventHandler = eventHandler;
        Minecraft.gameDir = folder;
    }

    /** Lists the class in the Loader and returns an instance of it if it is a @Mod; else null. */
    protected abstract Object load(Class<?> type, File source) throws ReflectiveOperationException;

    /** Calls pre-init, init, post-init on the client then the server side and server starting; posts TextureStitchEvent.Post. */
    protected abstract void lifecycle() throws ReflectiveOperationException;

    /** The side the method's @SideOnly marks, or null. */
    protected abstract String side(Method method);

    protected abstract void login(EntityPlayerMP player);

    protected abstract boolean allows(C command, ICommandSender sender);

    protected abstract void execute(C command, ICommandSender sender, String[] args) throws Exception;

    public void run() throws Exception {
        if (!start()) {
            System.exit(1);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Typing stop only ends this loop and exits, unlike the Minecraft server's stop command,
        // which saves the worlds and shuts the server down first.
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                console(line);
            } catch (Exception e) {
                e.printStackTrace(System.out);
            }
        }
        System.exit(0);
    }

    /** Loads the @Mod classes of each jar or folder in mods/ and starts client and server; false if the game has crashed. */
    public boolean start() throws Exception {
        File[] files = new File(folder, "mods").listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isDirectory() || file.getName().endsWith(".jar")) {
                // Each jar or folder gets its own class loader, so a mod cannot see another mod's
                // classes. Forge instead loads all mods through one shared class loader.
                ClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
                for (String name : classNames(file)) {
                    Object mod = load(Class.forName(name, false, loader), file);
                    if (mod != null) {
                        mods.add(mod);
                    }
                }
            }
        }
        lifecycle();
        return Minecraft.func_71410_x().crashReport == null;
    }

    private static List<String> classNames(File file) throws IOException {
        List<String> names = new ArrayList<String>();
        if (file.isDirectory()) {
            try (Stream<Path> paths = Files.walk(file.toPath(), FileVisitOption.FOLLOW_LINKS)) {
                paths.forEach(path -> names.add(file.toPath().relativize(path).toString().replace(File.separatorChar, '/')));
            }
        } else {
            try (JarFile jar = new JarFile(file)) {
                jar.stream().forEach(entry -> names.add(entry.getName()));
            }
        }
        List<String> classes = new ArrayList<String>();
        for (String name : names) {
            if (name.endsWith(".class")) {
                classes.add(name.substring(0, name.length() - 6).replace('/', '.'));
            }
        }
        return classes;
    }

    /** Calls the mods' @Mod.EventHandler methods that take the event and are unmarked or marked for the side. */
    protected void call(Object event, String side) throws ReflectiveOperationException {
        for (Object mod : mods) {
            for (Method method : mod.getClass().getMethods()) {
                // Forge strips @SideOnly members from classes loaded on the other side. Here the
                // method stays and is only skipped when its marked side differs from the one
                // called.
                String marked = side(method);
                if (method.isAnnotationPresent(eventHandler) && method.getParameterTypes()[0].isInstance(event)
                        && (marked == null || marked.equals(side))) {
                    method.invoke(mod, event);
                }
            }
        }
    }

    public void console(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        WorldServer world = server.field_71305_c[0];
        if (words[0].equals("join")) {
            EntityPlayerMP player = new EntityPlayerMP(words[1], !(words.length > 2 && words[2].equals("vanilla")));
            world.players.add(player);
            System.out.println(words[1] + " joined the game");
            login(player);
        } else if (words[0].equals("op")) {
            server.func_71203_ab().ops.add(words[1]);
            System.out.println("Opped " + words[1]);
        } else if (words.length > 1 && words[1].startsWith("/")) {
            EntityPlayer player = world.func_72924_a(words[0]);
            if (player == null) {
                System.out.println("No player " + words[0] + " online");
            } else {
                command(player, words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
            }
        } else if (!words[0].isEmpty()) {
            command(server, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    private void command(ICommandSender sender, String name, String[] args) throws Exception {
        C command = commands.get(name);
        if (command == null) {
            sender.func_145747_a(new ChatComponentText("Unknown command"));
        } else if (allows(command, sender)) {
            execute(command, sender, args);
        } else {
            sender.func_145747_a(new ChatComponentText("You do not have permission to use this command"));
        }
    }
}
