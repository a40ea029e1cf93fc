// Stand-in for the Bukkit server API: enables and disables plugins.
package org.bukkit.plugin;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginLoader {
    public void disablePlugin(Plugin plugin) {
        JavaPlugin javaPlugin = (JavaPlugin) plugin;
        javaPlugin.getLogger().info("Disabling " + javaPlugin.getName());
        javaPlugin.setEnabled(false);
    }
}
