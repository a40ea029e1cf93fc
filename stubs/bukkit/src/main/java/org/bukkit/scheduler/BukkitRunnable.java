// Stand-in for the Bukkit server API: a task run on the server's main thread, in ticks of 50 ms.
package org.bukkit.scheduler;

import java.util.concurrent.TimeUnit;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    public void runTaskLater(Plugin plugin, long delay) {
        Bukkit.getServer().getMainThread().schedule(this::runLogged, delay * 50, TimeUnit.MILLISECONDS);
    }

    public void runTaskTimer(Plugin plugin, long delay, long period) {
        Bukkit.getServer().getMainThread().scheduleAtFixedRate(this::runLogged, delay * 50, period * 50, TimeUnit.MILLISECONDS);
    }

    private void runLogged() {
        try {
            run();
        } catch (RuntimeException e) {
            e.printStackTrace(System.out);
        }
    }
}
