// Stand-in for the Minecraft client: the game folder's assets and the crash report.
package net.minecraft.client;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import net.minecraft.client.resources.IResourceManager;
import net.minecraft.crash.CrashReport;

public class Minecraft {
    private static final Minecraft instance = new Minecraft();
    /** The game folder, set by the start. */
    public static File gameDir = new File(".");
    /** The report of the crash, if the game has crashed. */
    public CrashReport crashReport;

    public static Minecraft func_71410_x() {
        return instance;
    }

    /** Opens assets/<domain>/<path> under the game folder. */
    public IResourceManager func_110442_L() {
        return location -> {
            File file = new File(gameDir, "assets/" + location.domain + "/" + location.path);
            if (!file.isFile()) {
                throw new FileNotFoundException(file.toString());
            }
            return () -> new FileInputStream(file);
        };
    }

    public void func_71404_a(CrashReport report) {
        crashReport = report;
        System.out.println(report);
    }
}
