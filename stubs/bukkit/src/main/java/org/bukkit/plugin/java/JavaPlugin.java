// Stand-in for the Bukkit server API: the base of a plugin that the server loads from its jar.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginLoader;

public abstract class JavaPlugin implements Plugin {
    /**
     * Each plugin gets its own loader here; Bukkit hands all Java plugins one shared loader.
     */
    private final PluginLoader pluginLoader = new PluginLoader();
    private Server server;
    private String name;
    private File dataFolder;
    private Logger logger;
    private boolean enabled;

    /** Called by the server before onEnable, with the name from plugin.yml and plugins/<name>/. */
    public void init(Server server, String name, File dataFolder) {
        this.server = server;
        this.name = name;
        this.dataFolder = dataFolder;
        logger = Logger.getLogger(name);
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            public void publish(LogRecord record) {
                System.out.println("[" + JavaPlugin.this.name + "] " + record.getMessage());
            }

            public void flush() {
            }

            public void close() {
            }
        });
    }

    public void onEnable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    public Logger getLogger() {
        return logger;
    }

    public PluginLoader getPluginLoader() {
        return pluginLoader;
    }

    public Server getServer() {
        return server;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Only sets the flag; Bukkit's own setEnabled also calls onEnable or onDisable when the state
     * changes.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** Copies config.yml out of the plugin's jar into the data folder when that file is missing. */
    public void saveDefaultConfig() {
        File file = new File(dataFolder, "config.yml");
        if (file.exists()) {
            return;
        }
        dataFolder.mkdirs();
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("config.yml")) {
            Files.copy(in, file.toPath());
        } catch (IOException e) {
            logger.severe("Could not save config.yml: " + e);
        }
    }
}
