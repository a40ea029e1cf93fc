// Stand-in for FML 1.7.10: the mod loader's log, formatted and printed.
package cpw.mods.fml.common;

import org.apache.logging.log4j.Level;

public class FMLLog {
    public static void log(Level level, String format, Object... data) {
        System.out.println("[FML/" + level + "] " + String.format(format, data));
    }

    public static void info(String format, Object... data) {
        log(Level.INFO, format, data);
    }
}
