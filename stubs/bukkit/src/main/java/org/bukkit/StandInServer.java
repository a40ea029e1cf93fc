// Stand-in for the Bukkit server host: the start that loads plugins/*.jar, enables them and reads console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
    private final Server server = new Server();
    private final File folder;
    private final Map<String, JavaPlugin> commands = new ConcurrentHashMap<String, JavaPlugin>();
    private final Set<String> ops = ConcurrentHashMap.newKeySet();
    private final CommandSender console = new CommandSender() {
        public boolean isOp() {
            return true;
        }

        public void sendMessage(String message) {
            System.out.println("console <- " + message);
        }
    };

    public StandInServer(File folder) {
        this.folder = folder;
        Bukkit.setServer(server);
    }

    public static void main(String[] args) throws Exception {
        StandInServer standIn = new StandInServer(new File("."));
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            standIn.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader()));
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            try {
                standIn.console(line);
            } catch (Exception e) {
                e.printStackTrace(System.out);
            }
        }
        System.exit(0);
    }

    /** Enables the plugin that the plugin.yml this class loader holds names. */
    public void load(ClassLoader loader) throws Exception {
        Map<String, Object> yml;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            yml = new Yaml().load(in);
        }
        String name = (String) yml.get("name");
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).newInstance();
        plugin.init(server, name, new File(folder, "plugins/" + name));
        Map<?, ?> declared = (Map<?, ?>) yml.get("commands");
        if (declared != null) {
            for (Object command : declared.keySet()) {
                commands.put(command.toString().toLowerCase(), plugin);
            }
        }
        onMainThread(() -> {
            plugin.getLogger().info("Enabling " + name + " v" + yml.get("version"));
            plugin.setEnabled(true);
            // Only onEnable runs; real Bukkit calls the plugin's onLoad before enabling it, which
            // this stub never does.
            plugin.onEnable();
            return null;
        });
    }

    /** Runs one console line on the server's main thread. */
    public void console(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        onMainThread(() -> {
            if (words[0].equals("join")) {
                join(words[1], words.length > 2 ? words[2] : null);
            } else if (words[0].equals("op")) {
                ops.add(words[1]);
                System.out.println("Opped " + words[1]);
            } else if (words.length > 1 && words[1].startsWith("/")) {
                Player player = server.getPlayer(words[0]);
                if (player == null) {
                    System.out.println("No player " + words[0] + " online");
                } else {
                    command(player, words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
                }
            } else if (!words[0].isEmpty()) {
                command(console, words[0], Arrays.copyOfRange(words, 1, words.length));
            }
            return null;
        });
    }

    private void onMainThread(Callable<Void> task) throws Exception {
        server.getMainThread().submit(task).get();
    }

    private void command(CommandSender sender, String label, String[] args) {
        JavaPlugin plugin = commands.get(label.toLowerCase());
        // A disabled plugin's command gets the unknown-command reply here, where Bukkit throws a
        // CommandException.
        if (plugin == null || !plugin.isEnabled()) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
        } else {
            // The result of onCommand is ignored; Bukkit sends the command's usage text when it
            // returns false.
            plugin.onCommand(sender, new Command(label.toLowerCase()), label, args);
        }
    }

    private void join(String name, String hashes) throws ReflectiveOperationException {
        Player player = new ConnectedPlayer(name, hashes);
        server.players.put(name, player);
        System.out.println(name + " joined the game");
        server.getPluginManager().callEvent(new PlayerJoinEvent(player));
    }

    /** A player on the server; with hashes, the player's client has the mod and answers on its channels. */
    private class ConnectedPlayer implements Player {
        private final String name;
        private final String hashes;

        ConnectedPlayer(String name, String hashes) {
            this.name = name;
            this.hashes = hashes;
        }

        public String getDisplayName() {
            return name;
        }

        public boolean isOp() {
            return ops.contains(name);
        }

        public void sendMessage(String message) {
            System.out.println(name + " <- " + message);
        }

        public void kickPlayer(String message) {
            if (server.players.remove(name, this)) {
                System.out.println(name + " was kicked: " + message);
            }
        }

        public void sendPluginMessage(Plugin source, String channel, byte[] message) {
            if (!server.getMessenger().isOutgoingChannelRegistered(source, channel)) {
                throw new IllegalArgumentException("Plugin is not registered to send on " + channel);
            }
            String text = new String(message, StandardCharsets.UTF_8);
            System.out.println(name + " <- [" + channel + "] " + text);
            if (hashes != null) {
                // Bukkit never answers a plugin message itself; here a player who joined with
                // hashes replies with those hashes joined to the text, queued on the main thread
                // and dropped once the player is gone.
                byte[] answer = (hashes + text).getBytes(StandardCharsets.UTF_8);
                server.getMainThread().execute(() -> {
                    if (server.getPlayer(name) == this) {
                        server.getMessenger().dispatchIncomingMessage(this, channel, answer);
                    }
                });
            }
        }
    }
}
